/*
 * Holds one podcast feed search result and moves it through an Android Parcel so it can be passed
 * between components. writeToParcel and the CREATOR handle the fields in the same fixed order, and
 * feedId is not carried across.
 */
package ac.mdiq.podcini.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a podcast feed search-result entry.
 */
class FeedSearchResult(
    val title: String,
    val imageUrl: String?,
    val feedUrl: String?,
    val author: String?,
    val count: Int?,
    val update: String?,
    val subscriberCount: Int,
    /**
     * Identifies the source of the search result.
     */
    val source: String
) : Parcelable {
    /**
     * Not included in the parcel.
     */
    var feedId: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(imageUrl)
        dest.writeString(feedUrl)
        dest.writeString(author)
        // The nullable count is stored as a presence flag followed by the value. For example,
        // count 5 writes 1 then 5, while null writes only 0, so the reader knows whether a second
        // int follows.
        if (count == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(count)
        }
        dest.writeString(update)
        dest.writeInt(subscriberCount)
        dest.writeString(source)
    }

    companion object CREATOR : Parcelable.Creator<FeedSearchResult?> {
        /**
         * Reads must follow the exact write order. title and source are asserted non-null, and
         * feedId comes back as its default 0 because it is never written.
         */
        override fun createFromParcel(parcel: Parcel): FeedSearchResult {
            return FeedSearchResult(
                title = parcel.readString()!!,
                imageUrl = parcel.readString(),
                feedUrl = parcel.readString(),
                author = parcel.readString(),
                count = if (parcel.readInt() == 0) null else parcel.readInt(),
                update = parcel.readString(),
                subscriberCount = parcel.readInt(),
                source = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FeedSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
