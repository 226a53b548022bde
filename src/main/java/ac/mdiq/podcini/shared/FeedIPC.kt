package ac.mdiq.podcini.shared

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toEpisode
import ac.mdiq.podcini.storage.model.toIPC

import android.os.Parcel
import android.os.Parcelable

/**
 * A feed as a source plug-in hands it over Binder: what it is, where it comes from, and its
 * episodes, which travel as EpisodeIPC (a count, -1 for none, then a presence int and the fields of
 * each) and arrive as new Episodes.
 */
class FeedIPC(
    var identifier: String? = null,
    var title: String = "",
    var author: String? = null,
    var description: String? = null,
    var link: String? = null,
    var downloadUrl: String? = null,
    var type: String? = null,
    var imageUrl: String? = null,
    var episodes: List<Episode> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(title)
        dest.writeString(author)
        dest.writeString(description)
        dest.writeString(link)
        dest.writeString(downloadUrl)
        dest.writeString(type)
        dest.writeString(imageUrl)
        dest.writeInt(episodes.size)
        for (e in episodes) {
            dest.writeInt(1)
            e.toIPC().writeToParcel(dest, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<FeedIPC?> {
        override fun createFromParcel(parcel: Parcel): FeedIPC {
            val feed = FeedIPC(parcel.readString(), parcel.readString() ?: "", parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            val count = parcel.readInt()
            feed.episodes = (0 until count).mapNotNull { if (parcel.readInt() != 0) EpisodeIPC.createFromParcel(parcel).toEpisode() else null }
            return feed
        }

        override fun newArray(size: Int): Array<FeedIPC?> {
            return arrayOfNulls(size)
        }
    }
}
