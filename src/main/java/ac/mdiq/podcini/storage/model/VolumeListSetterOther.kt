/*
 * Overwrites a Volume's list column, identified by key, with the list stored in a RealmAny. It
 * fetches the native list handle, wipes it, and rebuilds it through a list operator starting at
 * position zero.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class VolumeListSetterOther(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(value: RealmAny): Any? {
        // Clear current collection
        val pointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Emptying the list before inserting keeps old entries from surviving alongside the new
        // ones.
        RealmInterop.realm_list_clear(pointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
        // The source list is taken from the stored value field, and the result of insertAll is
        // returned as is.
        return operator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
