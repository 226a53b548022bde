/*
 * Gives untyped get and set access to the Boolean autoDownloadEpisodes on any PlayQueue passed as
 * the receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoDownloadEpisodesProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "autoDownloadEpisodes", "getAutoDownloadEpisodes()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).autoDownloadEpisodes
    }

    /**
     * A receiver that is not a PlayQueue, or a value that is not a Boolean, throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).autoDownloadEpisodes = value as Boolean
    }

}
