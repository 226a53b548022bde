/*
 * Singleton reference that reads and writes a Feed's lastPlayed Long through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.lastPlayed].
 */
internal object FeedLastPlayedProperty : MutablePropertyReference1Impl(Feed::class.java, "lastPlayed", "getLastPlayed()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).lastPlayed

    /**
     * Non-Number values throw ClassCastException, and toLong truncates fractions, so 2.9 stores 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).lastPlayed = (value as Number).toLong()
    }
}
