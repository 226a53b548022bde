/*
 * Exposes AppPrefs.skipforwardSpeed as a mutable property reference, and get returns the stored
 * Float.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SkipforwardSpeedProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "skipforwardSpeed", "getSkipforwardSpeed()F", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).skipforwardSpeed
    }

    /**
     * Converts any Number, so Double 1.25 is stored as 1.25f.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).skipforwardSpeed = (value as Number).toFloat()
    }
}
