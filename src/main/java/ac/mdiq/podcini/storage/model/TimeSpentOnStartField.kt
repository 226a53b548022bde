/*
 * Mutable property reference to the Long Episode.timeSpentOnStart, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object TimeSpentOnStartField : MutablePropertyReference1Impl(Episode::class.java, "timeSpentOnStart", "getTimeSpentOnStart()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).timeSpentOnStart
    /**
     * Going through Number accepts Int or Long alike.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).timeSpentOnStart = (value as Number).toLong() }
}
