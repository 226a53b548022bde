/*
 * Wraps the Long field LastValue of SleepPrefs in a mutable property reference. get returns the
 * value boxed, and set converts any Number with toLong before storing it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'LastValue' of class 'SleepPrefs'
 */
object SleepPrefsLastValueProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "LastValue", "getLastValue()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).LastValue
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).LastValue = (value as Number).toLong()
    }
}
