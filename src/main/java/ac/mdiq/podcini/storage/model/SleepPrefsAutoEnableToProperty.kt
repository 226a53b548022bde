/*
 * Wraps the Int field AutoEnableTo of SleepPrefs in a mutable property reference. Its setter takes
 * any Number and converts it with toInt, so 12L becomes 12.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'AutoEnableTo' of class 'SleepPrefs'
 */
object SleepPrefsAutoEnableToProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "AutoEnableTo", "getAutoEnableTo()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).AutoEnableTo
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).AutoEnableTo = (value as Number).toInt()
    }
}
