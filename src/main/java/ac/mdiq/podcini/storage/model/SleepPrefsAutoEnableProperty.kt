/*
 * Exposes the Boolean field AutoEnable of SleepPrefs as a mutable property reference. Both get and
 * set cast the receiver to SleepPrefs and throw ClassCastException for anything else.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'AutoEnable' of class 'SleepPrefs'
 */
object SleepPrefsAutoEnableProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "AutoEnable", "getAutoEnable()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).AutoEnable
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).AutoEnable = value as Boolean
    }
}
