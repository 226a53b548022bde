/*
 * Mutable property reference for the nullable String Episode.origFeeddownloadUrl; set accepts
 * null, but a value that is not a String makes the cast throw ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OrigFeeddownloadUrlProperty : MutablePropertyReference1Impl(Episode::class.java, "origFeeddownloadUrl", "getOrigFeeddownloadUrl()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .origFeeddownloadUrl
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeeddownloadUrl = value as String?
    }
}
