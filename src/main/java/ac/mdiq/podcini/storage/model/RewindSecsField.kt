/*
 * Reads and writes AppPrefs.rewindSecs through an untyped receiver, which must be an AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RewindSecsField : MutablePropertyReference1Impl(AppPrefs::class.java, "rewindSecs", "getRewindSecs()I", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).rewindSecs
    }
    /**
     * Accepts any Number; toInt truncates toward zero, so -3.9 becomes -3.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).rewindSecs = (value as Number).toInt()
    }
}
