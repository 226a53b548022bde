/*
 * Singleton property reference for the Long lastUpdateTime of a Feed, used through untyped get and
 * set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.lastUpdateTime].
 */
internal object FeedLastUpdateTimeProperty : MutablePropertyReference1Impl(Feed::class.java, "lastUpdateTime", "getLastUpdateTime()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).lastUpdateTime

    /**
     * An Int value widens through toLong, so 60 is stored as 60L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).lastUpdateTime = (value as Number).toLong()
    }
}
