/*
 * Mutable property reference to the Long Episode.timeSpent, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object TimeSpentField : MutablePropertyReference1Impl(Episode::class.java, "timeSpent", "getTimeSpent()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).timeSpent
    /**
     * Any Number converts, e.g. Int 60 becomes 60L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).timeSpent = (value as Number).toLong() }
}
