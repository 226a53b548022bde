/*
 * Carries the properties of one video stream (size, frame rate, bitrate, quality, codec, delivery
 * method, URL and resolution) and writes them to and reads them from an Android Parcel in a fixed
 * field order.
 */
package ac.mdiq.podcini.shared

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so a VideoSpec built with no arguments holds false, zeros and null
 * strings.
 */
class VideoSpec (
    var isVideoOnly: Boolean = false,
    var bitrate: Int = 0,
    var fps: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var quality: String? = null,
    var codec: String? = null,
    var deliveryMethod: String? = null,
    var url: String? = null,
    var resolution: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isVideoOnly) 1 else 0)
        dest.writeInt(bitrate)
        dest.writeInt(fps)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(quality)
        dest.writeString(codec)
        dest.writeString(deliveryMethod)
        dest.writeString(url)
        dest.writeString(resolution)
    }

    companion object CREATOR: Parcelable.Creator<VideoSpec?> {
        override fun createFromParcel(parcel: Parcel): VideoSpec {
            // Arguments are passed by position, so the read order must match both the
            // constructor's parameter order and the order writeToParcel used. Strings written as
            // null come back as null.
            return VideoSpec(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VideoSpec?> {
            return arrayOfNulls(size)
        }
    }
}
