/*
 * Untyped get and set for a Feed's Int score, casting the receiver to Feed on each call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.score].
 */
internal object FeedScoreProperty : MutablePropertyReference1Impl(Feed::class.java, "score", "getScore()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).score

    /**
     * Doubles truncate toward zero, so -2.5 stores -2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).score = (value as Number).toInt()
    }
}
