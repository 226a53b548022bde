/*
 * Exposes the id of a SyncPrefs as a mutable property reference whose get and set cast the
 * receiver and touch the field directly.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdPrimaryKeyProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "id",
    "getId()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).id
    /**
     * Any Number is accepted and narrowed, so an Int 7 is stored as 7L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).id = (value as Number).toLong()
    }
}
