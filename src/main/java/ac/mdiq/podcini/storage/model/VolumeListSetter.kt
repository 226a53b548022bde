/*
 * Replaces a Volume's list-typed mixed-value property with the list held in a RealmAny. The native
 * list for the column key is obtained, emptied, and then refilled from index 0 through a list
 * operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class VolumeListSetter(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(value: RealmAny): Any? {
        // Clear current collection
        val pointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes this a full replacement; without it the new elements would be
        // inserted ahead of the old ones.
        RealmInterop.realm_list_clear(pointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
        // Elements come from the constructor's value, not the invoke argument; the insert honours
        // updatePolicy and receives the shared cache.
        return operator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
