/*
 * Mutable property reference to the Long Episode.startTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object StartTimeField : MutablePropertyReference1Impl(Episode::class.java, "startTime", "getStartTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).startTime
    /**
     * Null fails the Number cast, while other Numbers convert.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).startTime = (value as Number).toLong() }
}
