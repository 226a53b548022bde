/*
 * Wraps Feed.audioType in a mutable property reference that reads and writes it on a Feed
 * receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedAudioType : MutablePropertyReference1Impl(Feed::class.java, "audioType", "getAudioType()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).audioType
    }

    /**
     * Any Number is accepted: 7L becomes 7, and 2.9 truncates to 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).audioType = (value as Number).toInt()
    }
}
