/*
 * Mutable property reference to the Long Episode.playStateSetTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object PlayStateSetTimeField : MutablePropertyReference1Impl(Episode::class.java, "playStateSetTime", "getPlayStateSetTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).playStateSetTime
    /**
     * Going through Number lets an Int such as 7 be stored as 7L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).playStateSetTime = (value as Number).toLong() }
}
