/*
 * Wraps the Boolean field Vibrate of SleepPrefs in a mutable property reference. get and set both
 * require a SleepPrefs receiver, and set requires a Boolean value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'Vibrate' of class 'SleepPrefs'
 */
object SleepPrefsVibrateProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "Vibrate", "getVibrate()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).Vibrate
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).Vibrate = value as Boolean
    }
}
