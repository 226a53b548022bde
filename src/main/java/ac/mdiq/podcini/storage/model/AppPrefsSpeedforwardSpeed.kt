/*
 * Gives an unbound reference to AppPrefs.speedforwardSpeed, so callers can get or set this Float
 * on any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val speedforwardSpeedProperty: KMutableProperty1<AppPrefs, Float>
    get() = AppPrefs::speedforwardSpeed
