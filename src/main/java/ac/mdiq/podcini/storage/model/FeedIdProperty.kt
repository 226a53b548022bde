/*
 * Property references for Episode.feedId, the boxed id of the episode's feed, and for Feed.id.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedIdProperty : MutablePropertyReference1Impl(Episode::class.java, "feedId", "getFeedId()Ljava/lang/Long;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).feedId
    }

    /**
     * feedId is a boxed Long, so null is allowed; an Int value throws ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).feedId = value as Long?
    }
}

/**
 * Realm field reference for [Feed.id].
 */
internal object FeedIdPropertyOfFeed : MutablePropertyReference1Impl(Feed::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).id

    /**
     * Any Number is accepted and converted, so an Int 7 is stored as 7L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).id = (value as Number).toLong()
    }
}
