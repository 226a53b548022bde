/*
 * Property reference giving get and set access to Feed.prefStreamOverDownload; set casts to a
 * non-null Boolean, so a null value throws rather than resetting the flag.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefStreamOverDownloadProperty : MutablePropertyReference1Impl(Feed::class.java, "prefStreamOverDownload", "getPrefStreamOverDownload()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).prefStreamOverDownload
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).prefStreamOverDownload = value as Boolean
    }
}
