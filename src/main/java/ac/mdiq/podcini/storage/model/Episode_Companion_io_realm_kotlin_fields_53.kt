/*
 * Reads and writes Episode.startPosition as an int, per the descriptor ending in I, via an untyped
 * property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_53: MutablePropertyReference1Impl(
    Episode::class.java,
    "startPosition",
    "getStartPosition()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).startPosition
    }

    /**
     * toInt keeps only the low 32 bits of a Long argument, so 4294967297L stores 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).startPosition = (value as Number).toInt()
    }
}
