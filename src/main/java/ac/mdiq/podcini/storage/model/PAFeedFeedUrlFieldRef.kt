/*
 * Exposes PAFeed.feedUrl as a mutable property reference: get reads feedUrl from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedFeedUrlFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "feedUrl", "getFeedUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).feedUrl
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).feedUrl = value as String
    }
}
