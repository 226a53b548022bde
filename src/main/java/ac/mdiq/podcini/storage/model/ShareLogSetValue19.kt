/*
 * Replaces the contents of a mixed-type list stored in a property of a managed object, as a
 * callable over RealmAny. It opens the list at the property key, empties it, then inserts every
 * element of the constructor's value starting at index 0, and returns what insertAll reports.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue19 (private val obj: RealmObjectReference<*>, private val key: Long,
                          private val value: Any, private val updatePolicy: UpdatePolicy,
                          private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
        ) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny) : Any {
        val nativePointerList = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // After the clear the list is empty, so inserting at 0 keeps the source order: a source of
        // [a, b] ends up stored as [a, b].
        RealmInterop.realm_list_clear(nativePointerList)
        val realmAnyOperator = realmAnyListOperator(
            mediator = obj.mediator,
            realmReference = obj.owner,
            nativePointer = nativePointerList,
            false,
            false
        )
        return realmAnyOperator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
