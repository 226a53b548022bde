/*
 * Gives an unbound reference to AppPrefs.autoDeleteLocal, so callers can get or set this Boolean
 * on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val autoDeleteLocalProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::autoDeleteLocal
