/*
 * Mutable property reference to the Int Episode.playedDurationWhenStarted, casting the untyped
 * receiver to Episode in both get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object PlayedDurationWhenStartedField : MutablePropertyReference1Impl(Episode::class.java, "playedDurationWhenStarted", "getPlayedDurationWhenStarted()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).playedDurationWhenStarted
    /**
     * Any Number converts through toInt, e.g. 90L becomes 90.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).playedDurationWhenStarted = (value as Number).toInt() }
}
