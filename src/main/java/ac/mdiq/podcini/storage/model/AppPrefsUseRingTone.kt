/*
 * Gives an unbound reference to AppPrefs.useRingTone, so callers can get or set this Boolean on
 * any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val useRingToneProperty: KMutableProperty1<AppPrefs, Boolean>
    get() = AppPrefs::useRingTone
