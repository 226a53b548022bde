/*
 * Property reference over AppPrefs.fastForwardSecs; set narrows any Number with toInt, so a Double
 * of 30.0 is stored as 30 and 10.7 as 10.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FastForwardSecsProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "fastForwardSecs",
    "getFastForwardSecs()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).fastForwardSecs
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).fastForwardSecs = (value as Number).toInt()
    }
}
