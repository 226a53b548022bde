/*
 * Gives an unbound reference to AppPrefs.autoDelete, so callers can get or set this Boolean on any
 * instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val autoDeleteProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::autoDelete
