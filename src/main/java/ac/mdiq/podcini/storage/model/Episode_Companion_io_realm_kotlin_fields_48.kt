/*
 * Gives untyped access to Episode.commentTime, a long value per its J descriptor.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_48: MutablePropertyReference1Impl(
    Episode::class.java,
    "commentTime",
    "getCommentTime()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).commentTime
    }

    /**
     * Taking Number rather than Long lets an Int such as 42 be stored as 42L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).commentTime = (value as Number).toLong()
    }
}
