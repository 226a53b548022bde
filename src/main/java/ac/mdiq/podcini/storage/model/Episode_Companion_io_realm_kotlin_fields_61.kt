/*
 * Reads and writes Episode.origFeeddownloadUrl through an untyped property reference; both methods
 * cast the receiver to Episode first.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_61: MutablePropertyReference1Impl(
    Episode::class.java,
    "origFeeddownloadUrl",
    "getOrigFeeddownloadUrl()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeeddownloadUrl
    }

    /**
     * A null or non-String value throws rather than being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeeddownloadUrl = value as String
    }
}
