/*
 * Gets and sets Feed.autoDownload through a one-receiver property reference; both methods cast the
 * receiver to Feed and fail on any other type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AutoDownloadProperty : MutablePropertyReference1Impl(Feed::class.java, "autoDownload", "getAutoDownload()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).autoDownload
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoDownload = value as Boolean
    }
}
