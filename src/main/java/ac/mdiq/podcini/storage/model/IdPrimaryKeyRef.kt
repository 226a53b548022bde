/*
 * Exposes the id field of AppPrefs as a mutable property reference, returning it boxed and storing
 * any Number after toLong.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdPrimaryKeyRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "id",
    "getId()J",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).id
    }

    /**
     * An Int key such as 7 is widened to 7L here, so callers need not pass a Long.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).id = (value as Number).toLong()
    }
}
