/*
 * Writes an already converted native value straight into the column with the given key on the
 * referenced object, without copying or converting anything.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class QueueEntryRealmValueSetter(
    private val obj: RealmObjectReference,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(value: RealmValue) {
        io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(obj, key, value)
    }
}
