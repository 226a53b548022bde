/*
 * Exposes AppPrefs.enqueueDownloaded as a mutable property reference, and both accessors cast the
 * receiver to AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EnqueueDownloadedProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "enqueueDownloaded", "getEnqueueDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).enqueueDownloaded
    }

    /**
     * Only a non-null Boolean passes this cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).enqueueDownloaded = value as Boolean
    }
}
