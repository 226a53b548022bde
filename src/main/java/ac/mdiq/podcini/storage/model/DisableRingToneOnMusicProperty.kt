/*
 * Exposes AppPrefs.disableRingToneOnMusic as a mutable property reference, and both get and set
 * cast the receiver to AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DisableRingToneOnMusicProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "disableRingToneOnMusic", "getDisableRingToneOnMusic()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).disableRingToneOnMusic
    }

    /**
     * A null or non-Boolean value throws here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).disableRingToneOnMusic = value as Boolean
    }
}
