/*
 * Mutable property reference for the nullable String Episode.origFeedTitle; get and set cast the
 * receiver to Episode, so any other receiver throws ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OrigFeedTitleProperty : MutablePropertyReference1Impl(Episode::class.java, "origFeedTitle", "getOrigFeedTitle()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .origFeedTitle
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedTitle = value as String?
    }
}
