/*
 * Exposes PAFeed.topicUrl as a mutable property reference: get reads topicUrl from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedTopicUrlFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "topicUrl", "getTopicUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).topicUrl
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).topicUrl = value as String
    }
}
