/*
 * Gives untyped access to an Episode's rating, an int per the descriptor ending in I.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_45: MutablePropertyReference1Impl(
    Episode::class.java,
    "rating",
    "getRating()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).rating
    }

    /**
     * Any Number is narrowed with toInt, so 2.9 stores 2 and 4294967297L stores 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).rating = (value as Number).toInt()
    }
}
