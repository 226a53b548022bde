/*
 * Gets and sets limitEpisodesCount, an Int, on a Feed reached by casting the untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.limitEpisodesCount].
 */
internal object FeedLimitEpisodesCountProperty : MutablePropertyReference1Impl(Feed::class.java, "limitEpisodesCount", "getLimitEpisodesCount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).limitEpisodesCount

    /**
     * A Long keeps only its low 32 bits after toInt, so 4294967297L stores 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).limitEpisodesCount = (value as Number).toInt()
    }
}
