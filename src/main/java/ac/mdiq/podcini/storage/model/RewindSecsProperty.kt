/*
 * Mutable property reference for AppPrefs.rewindSecs; writes accept any Number and truncate it
 * with toInt, so a Float of 10.9 is stored as 10.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RewindSecsProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "rewindSecs",
    "getRewindSecs()I",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).rewindSecs
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).rewindSecs = (value as Number).toInt()
    }
}
