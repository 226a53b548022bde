/*
 * Reads and writes an Episode's size as a long via a property reference whose get and set cast Any
 * to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_59: MutablePropertyReference1Impl(
    Episode::class.java,
    "size",
    "getSize()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).size
    }

    /**
     * Any Number is accepted and converted by toLong.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).size = (value as Number).toLong()
    }
}
