/*
 * Writes a ready-made RealmValue into one property of a managed object without converting or
 * copying it first.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class DownloadResultValueSetter29(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) =
        run {
            // The raw Long key is wrapped in PropertyKey before being passed to the write.
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                realmValue,
            )
        }
}
