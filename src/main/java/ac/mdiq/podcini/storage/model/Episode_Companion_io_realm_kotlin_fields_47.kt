/*
 * Reads and writes an Episode's comment text through a property reference that casts its Any
 * receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_47: MutablePropertyReference1Impl(
    Episode::class.java,
    "comment",
    "getComment()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).comment
    }

    /**
     * A null value throws here, as the cast is to non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).comment = value as String
    }
}
