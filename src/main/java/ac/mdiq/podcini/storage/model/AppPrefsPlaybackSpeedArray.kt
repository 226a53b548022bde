/*
 * Gives an unbound reference to AppPrefs.playbackSpeedArray, a nullable String, so callers can get
 * or set it on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val playbackSpeedArrayProperty: KMutableProperty1<AppPrefs, String?>
    get() = AppPrefs::playbackSpeedArray
