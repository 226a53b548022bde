/*
 * Exposes AppPrefs.speedforwardSpeed as a mutable property reference, and get returns the stored
 * Float.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SpeedforwardSpeedProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "speedforwardSpeed", "getSpeedforwardSpeed()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).speedforwardSpeed
    }

    /**
     * Accepts any Number, so Int 2 is stored as 2.0f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).speedforwardSpeed = (value as Number).toFloat()
    }
}
