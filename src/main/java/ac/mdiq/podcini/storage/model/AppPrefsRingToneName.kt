/*
 * Gives an unbound reference to AppPrefs.ringToneName, a non-null String, so callers can get or
 * set it on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val ringToneNameProperty: KMutableProperty1<AppPrefs, String>
    get() = AppPrefs::ringToneName
