package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primary key property 'id' of class 'SleepPrefs'
 */
object SleepPrefsPrimaryKeyProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "id", "getId()J", 0) {
    /**
     * Reads and writes the same 'id' field as SleepPrefsIdProperty; both describe one property.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).id = (value as Number).toLong()
    }
}
