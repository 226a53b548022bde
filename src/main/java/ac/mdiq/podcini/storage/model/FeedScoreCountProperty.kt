/*
 * Reads and writes scoreCount, an Int, on a Feed received as an untyped argument.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.scoreCount].
 */
internal object FeedScoreCountProperty : MutablePropertyReference1Impl(Feed::class.java, "scoreCount", "getScoreCount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).scoreCount

    /**
     * Non-Number or null values throw, while Long 7 stores 7.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).scoreCount = (value as Number).toInt()
    }
}
