/*
 * Gives reflective read and write access to AppPrefs.streamOverDownload, casting any receiver to
 * AppPrefs first.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object StreamOverDownloadProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "streamOverDownload", "getStreamOverDownload()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).streamOverDownload
    }

    /**
     * Only a non-null Boolean value is accepted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).streamOverDownload = value as Boolean
    }
}
