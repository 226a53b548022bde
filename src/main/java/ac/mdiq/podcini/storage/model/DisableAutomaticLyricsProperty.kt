/*
 * Exposes AppPrefs.disableAutomaticLyrics as a mutable property reference whose get and set
 * forward to the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DisableAutomaticLyricsProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "disableAutomaticLyrics", "getDisableAutomaticLyrics()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).disableAutomaticLyrics
    }

    /**
     * Throws if value is null or not a Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).disableAutomaticLyrics = value as Boolean
    }
}
