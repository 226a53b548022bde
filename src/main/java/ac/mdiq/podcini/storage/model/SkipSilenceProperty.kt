/*
 * Mutable property reference for AppPrefs.skipSilence; get reads the flag from the receiver, set
 * assigns a value that must be a Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SkipSilenceProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "skipSilence",
    "getSkipSilence()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).skipSilence
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).skipSilence = value as Boolean
    }
}
