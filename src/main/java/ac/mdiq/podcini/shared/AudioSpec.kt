/*
 * Carries one audio stream's bitrate, codec, quality, delivery method and URL across Binder.
 * writeToParcel writes the five fields in the order createFromParcel reads them back, so the two
 * must change together; null strings survive the round trip.
 */
package ac.mdiq.podcini.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * One audio stream of an episode as a source plug-in offers it, like VideoSpec for video.
 */
class AudioSpec(
    var bitrate: Int = 0,
    var codec: String? = null,
    var quality: String? = null,
    var deliveryMethod: String? = null,
    var url: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bitrate)
        dest.writeString(codec)
        dest.writeString(quality)
        dest.writeString(deliveryMethod)
        dest.writeString(url)
    }

    /**
     * Provider's proxy passes this creator to rebuild audio specs from a reply.
     */
    companion object CREATOR: Parcelable.Creator<AudioSpec?> {
        override fun createFromParcel(parcel: Parcel): AudioSpec {
            return AudioSpec(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AudioSpec?> {
            return arrayOfNulls(size)
        }
    }
}
