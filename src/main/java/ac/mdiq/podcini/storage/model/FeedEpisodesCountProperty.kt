/*
 * Singleton accessor that gets and sets episodesCount on a Feed supplied as an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.episodesCount].
 */
internal object FeedEpisodesCountProperty : MutablePropertyReference1Impl(Feed::class.java, "episodesCount", "getEpisodesCount()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).episodesCount

    /**
     * Any Number converts through toInt, so a Long keeps only its low 32 bits: 3_000_000_000L
     * becomes -1294967296.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).episodesCount = (value as Number).toInt()
    }
}
