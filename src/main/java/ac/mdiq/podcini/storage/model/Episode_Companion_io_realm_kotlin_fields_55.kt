/*
 * Reads and writes Episode.playedDuration, an int, through a property reference whose methods cast
 * their Any receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_55: MutablePropertyReference1Impl(
    Episode::class.java,
    "playedDuration",
    "getPlayedDuration()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).playedDuration
    }

    /**
     * Any Number type is accepted and narrowed with toInt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).playedDuration = (value as Number).toInt()
    }
}
