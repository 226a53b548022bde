/*
 * Gives an unbound reference to AppPrefs.enqueueDownloaded, so callers can get or set this Boolean
 * on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val enqueueDownloadedProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::enqueueDownloaded
