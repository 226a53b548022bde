/*
 * Gives untyped access to an Episode's playedDurationWhenStarted, an int per its descriptor,
 * casting the Any receiver to Episode in both get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_54: MutablePropertyReference1Impl(
    Episode::class.java,
    "playedDurationWhenStarted",
    "getPlayedDurationWhenStarted()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).playedDurationWhenStarted
    }

    /**
     * A Float such as 1.9f is stored as 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playedDurationWhenStarted = (value as Number).toInt()
    }
}
