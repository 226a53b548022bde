/*
 * Exposes the Int field AutoEnableFrom of SleepPrefs as a mutable property reference. The setter
 * accepts any Number and narrows it with toInt, so 7L stores 7.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'AutoEnableFrom' of class 'SleepPrefs'
 */
object SleepPrefsAutoEnableFromProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "AutoEnableFrom", "getAutoEnableFrom()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).AutoEnableFrom
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).AutoEnableFrom = (value as Number).toInt()
    }
}
