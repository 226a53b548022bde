/*
 * Gives generic code get and set access to Feed.autoDelete through a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedAutoDelete : MutablePropertyReference1Impl(Feed::class.java, "autoDelete", "getAutoDelete()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Feed).autoDelete
    }

    /**
     * Any Number is narrowed with toInt, so a Long outside the Int range wraps.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoDelete = (value as Number).toInt()
    }
}
