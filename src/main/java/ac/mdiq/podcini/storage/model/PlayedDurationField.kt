/*
 * Mutable property reference to the Int Episode.playedDuration, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object PlayedDurationField : MutablePropertyReference1Impl(Episode::class.java, "playedDuration", "getPlayedDuration()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).playedDuration
    /**
     * A Long outside the Int range wraps, and a null value throws.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).playedDuration = (value as Number).toInt() }
}
