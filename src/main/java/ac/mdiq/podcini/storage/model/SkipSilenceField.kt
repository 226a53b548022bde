/*
 * Reads and writes AppPrefs.skipSilence through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SkipSilenceField : MutablePropertyReference1Impl(AppPrefs::class.java, "skipSilence", "getSkipSilence()Z", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).skipSilence
    }
    /**
     * The value is cast, not converted, so anything but a Boolean throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).skipSilence = value as Boolean
    }
}
