package ac.mdiq.podcini.storage.utils

import android.net.Uri

/** The document tree picked for a backup or restore while its screen is open; null otherwise. */
private var tempRoottree: Uri? = null

fun setTempRoottree(uri: Uri?) {
    tempRoottree = uri
}
