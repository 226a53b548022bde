/*
 * Exposes PlayQueue.autoDownloadEpisodes as a mutable property reference for callers that hold the
 * receiver and the value only as Any?.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the autoDownloadEpisodes property of PlayQueue.
 */
internal object PlayQueueAutoDownloadEpisodesProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "autoDownloadEpisodes", "getAutoDownloadEpisodes()Z", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).autoDownloadEpisodes

    /**
     * Throws if the receiver is not a PlayQueue or the value is not a Boolean.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).autoDownloadEpisodes = value as Boolean
    }
}
