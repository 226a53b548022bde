/*
 * Reads and writes AppPrefs.fastForwardSecs through an untyped receiver, which must be an
 * AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FastForwardSecsField : MutablePropertyReference1Impl(AppPrefs::class.java, "fastForwardSecs", "getFastForwardSecs()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).fastForwardSecs
    }
    /**
     * Any Number is truncated by toInt, so 2.7 is stored as 2.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).fastForwardSecs = (value as Number).toInt()
    }
}
