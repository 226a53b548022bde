/*
 * Gets and sets subscriberCount, an Int per the getter signature, on a Feed passed as an untyped
 * receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.subscriberCount].
 */
internal object FeedSubscriberCountProperty : MutablePropertyReference1Impl(Feed::class.java, "subscriberCount", "getSubscriberCount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).subscriberCount

    /**
     * toInt keeps only the low 32 bits of a Long, so 2147483648L becomes -2147483648.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).subscriberCount = (value as Number).toInt()
    }
}
