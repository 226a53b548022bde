/*
 * A private reflective property reference for Episode.origFeedTitle, giving untyped read and write
 * access to that nullable String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeOrigFeedTitleRef : MutablePropertyReference1Impl(Episode::class.java, "origFeedTitle", "getOrigFeedTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeedTitle
    }
    /**
     * Null is accepted through the String? cast; a value of any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedTitle = value as String?
    }
}
