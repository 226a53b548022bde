/*
 * A private reflective property reference for Episode.origFeeddownloadUrl, reading and writing the
 * nullable String through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeOrigFeeddownloadUrlRef : MutablePropertyReference1Impl(Episode::class.java, "origFeeddownloadUrl", "getOrigFeeddownloadUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeeddownloadUrl
    }
    /**
     * The cast to String? accepts null, and anything that is not a String throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeeddownloadUrl = value as String?
    }
}
