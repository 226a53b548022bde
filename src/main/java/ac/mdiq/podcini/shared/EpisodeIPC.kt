package ac.mdiq.podcini.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * An episode as it travels to and from a source plug-in over Binder: what the plug-in needs to find
 * the media (its identifier and links) and what a search result shows.
 */
class EpisodeIPC(
    val identifier: String?,
    val title: String?,
    val link: String?,
    val downloadUrl: String?,
    val pubDate: Long,
    val duration: Int,
    val imageUrl: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(title)
        dest.writeString(link)
        dest.writeString(downloadUrl)
        dest.writeLong(pubDate)
        dest.writeInt(duration)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<EpisodeIPC?> {
        override fun createFromParcel(parcel: Parcel): EpisodeIPC {
            return EpisodeIPC(
                identifier = parcel.readString(),
                title = parcel.readString(),
                link = parcel.readString(),
                downloadUrl = parcel.readString(),
                pubDate = parcel.readLong(),
                duration = parcel.readInt(),
                imageUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EpisodeIPC?> {
            return arrayOfNulls(size)
        }
    }
}
