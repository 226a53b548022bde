package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import android.content.Context
import coil3.ImageLoader

object NetworkUtils {
    /** The image loader the app's artwork is shown with. */
    val imageLoader: ImageLoader by lazy { ImageLoader.Builder(PodciniApp.appContext).build() }

    /** Whether the transfer named [key] (e.g. "music_artwork") may use mobile data: the user allows it per key. */
    fun isAllowedOnMobile(key: String): Boolean =
        PodciniApp.appContext.getSharedPreferences("network", Context.MODE_PRIVATE).getStringSet("mobile_update_types", emptySet())!!.contains(key)
}
