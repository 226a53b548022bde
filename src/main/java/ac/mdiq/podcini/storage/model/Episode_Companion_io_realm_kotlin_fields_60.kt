/*
 * Gives untyped read and write of Episode.origFeedTitle, a String per the getter descriptor.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_60: MutablePropertyReference1Impl(
    Episode::class.java,
    "origFeedTitle",
    "getOrigFeedTitle()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeedTitle
    }

    /**
     * The non-null String cast makes a null value throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedTitle = value as String
    }
}
