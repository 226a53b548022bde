/*
 * Gives untyped read and write of Episode.ratingTime, a long per the descriptor ending in J.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_46: MutablePropertyReference1Impl(
    Episode::class.java,
    "ratingTime",
    "getRatingTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).ratingTime
    }

    /**
     * Any Number is converted by toLong, so a Double such as 3.7 becomes 3.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).ratingTime = (value as Number).toLong()
    }
}
