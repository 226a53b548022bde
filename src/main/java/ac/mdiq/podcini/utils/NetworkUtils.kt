package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.appPrefsFlow
import coil3.ImageLoader

object NetworkUtils {
    /** The image loader the app's artwork is shown with. */
    val imageLoader: ImageLoader by lazy { ImageLoader.Builder(PodciniApp.appContext).build() }

    /** Whether the transfer named [key] (e.g. "music_artwork") may use mobile data: the user allows it per key (AppPrefs.mobileUpdateTypes). */
    fun isAllowedOnMobile(key: String): Boolean = appPrefsFlow?.value?.mobileUpdateTypes?.contains(key) == true
}
