/*
 * Describes what a content provider supports (its name, API version, feed type and a set of
 * capability flags) and moves that description through an Android Parcel. Writing and reading are
 * done field by field in one fixed order.
 */
package ac.mdiq.podcini.shared

import android.os.Parcel
import android.os.Parcelable

data class ProviderAttrs(
    var name: String,
    var apiVersion: Int,
    var feedType: String,
    var hasVideo: Boolean,
    var hasMultiQualities: Boolean,
    var hasSeparateAVs: Boolean,
    var supportDownload: Boolean,
    var hasViewCount: Boolean,
    var hasLikeCount: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(apiVersion)
        dest.writeString(feedType)
        // Each boolean flag is stored as an int, 1 for true and 0 for false, and the reader
        // decodes it back from that int.
        dest.writeInt(if (hasVideo) 1 else 0)
        dest.writeInt(if (hasMultiQualities) 1 else 0)
        dest.writeInt(if (hasSeparateAVs) 1 else 0)
        dest.writeInt(if (supportDownload) 1 else 0)
        dest.writeInt(if (hasViewCount) 1 else 0)
        dest.writeInt(if (hasLikeCount) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<ProviderAttrs?> {
        /**
         * Fields are read back in the order writeToParcel wrote them. Any non-zero int becomes
         * true, and name and feedType are asserted non-null, matching their non-null declarations.
         */
        override fun createFromParcel(parcel: Parcel): ProviderAttrs {
            return ProviderAttrs(
                name = parcel.readString()!!,
                apiVersion = parcel.readInt(),
                feedType = parcel.readString()!!,
                hasVideo = parcel.readInt() != 0,
                hasMultiQualities = parcel.readInt() != 0,
                hasSeparateAVs = parcel.readInt() != 0,
                supportDownload = parcel.readInt() != 0,
                hasViewCount = parcel.readInt() != 0,
                hasLikeCount = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProviderAttrs?> {
            return arrayOfNulls(size)
        }
    }
}
