/*
 * A private reflective property reference for Episode.origFeedlink, giving untyped access to that
 * nullable String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeOrigFeedlinkRef : MutablePropertyReference1Impl(Episode::class.java, "origFeedlink", "getOrigFeedlink()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).origFeedlink
    }
    /**
     * Null passes the String? cast; a receiver that is not an Episode throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).origFeedlink = value as String?
    }
}
