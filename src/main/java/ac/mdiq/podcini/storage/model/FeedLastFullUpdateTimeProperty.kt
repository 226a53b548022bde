/*
 * Gets and sets lastFullUpdateTime, a Long, on a Feed received as an untyped argument.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.lastFullUpdateTime].
 */
internal object FeedLastFullUpdateTimeProperty : MutablePropertyReference1Impl(Feed::class.java, "lastFullUpdateTime", "getLastFullUpdateTime()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).lastFullUpdateTime

    /**
     * Going through Number lets both Int and Long values be stored; for example, Int 100 becomes
     * 100L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).lastFullUpdateTime = (value as Number).toLong()
    }
}
