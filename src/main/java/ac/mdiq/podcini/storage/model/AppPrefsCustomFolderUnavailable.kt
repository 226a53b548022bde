/*
 * Gives an unbound reference to AppPrefs.customFolderUnavailable, so callers can get or set this
 * Boolean on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val customFolderUnavailableProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::customFolderUnavailable
