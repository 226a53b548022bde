/*
 * Property reference for Feed.queueId, a long; set accepts any Number, so an Int 3 is widened to
 * 3L through toLong.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object QueueIdProperty : MutablePropertyReference1Impl(Feed::class.java, "queueId", "getQueueId()J", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).queueId
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).queueId = (value as Number).toLong()
    }
}
