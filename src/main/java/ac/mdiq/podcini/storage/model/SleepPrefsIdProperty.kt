/*
 * Wraps the Long id field of SleepPrefs in a mutable property reference. The setter converts any
 * Number with toLong, so the Int 3 is stored as 3L.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'id' of class 'SleepPrefs'
 */
object SleepPrefsIdProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).id = (value as Number).toLong()
    }
}
