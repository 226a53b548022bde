/*
 * Mutable property reference to the Long Episode.lastPlayedTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object LastPlayedTimeField : MutablePropertyReference1Impl(Episode::class.java, "lastPlayedTime", "getLastPlayedTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).lastPlayedTime
    /**
     * Any Number widens or converts, e.g. Int 1000 becomes 1000L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).lastPlayedTime = (value as Number).toLong() }
}
