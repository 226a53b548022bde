/*
 * Gives an unbound reference to AppPrefs.skipforwardSpeed, so callers can get or set this Float on
 * any instance.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val skipforwardSpeedProperty: KMutableProperty1<AppPrefs, Float>
    get() = AppPrefs::skipforwardSpeed
