/*
 * Reflective get and set for PAFeed.subscribers. The setter converts any Number with toInt,
 * dropping fractions and high bits, so a Long 4294967296 (2^32) is stored as 0.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedSubscribersFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "subscribers", "getSubscribers()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).subscribers
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).subscribers = (value as Number).toInt()
    }
}
