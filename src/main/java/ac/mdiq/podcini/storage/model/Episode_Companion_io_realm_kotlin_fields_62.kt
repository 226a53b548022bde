/*
 * Gives untyped access to an Episode's origFeedlink String, casting the Any receiver to Episode in
 * get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_62: MutablePropertyReference1Impl(
    Episode::class.java,
    "origFeedlink",
    "getOrigFeedlink()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeedlink
    }

    /**
     * A null value throws here because the cast target is non-null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedlink = value as String
    }
}
