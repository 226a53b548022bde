/*
 * Singleton reference that exposes a Feed's Long scoreUpdated through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.scoreUpdated].
 */
internal object FeedScoreUpdatedProperty : MutablePropertyReference1Impl(Feed::class.java, "scoreUpdated", "getScoreUpdated()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).scoreUpdated

    /**
     * An Int value widens through toLong, so 10 is stored as 10L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).scoreUpdated = (value as Number).toLong()
    }
}
