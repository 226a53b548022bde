// Accesses internal members of the krdb library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list property identified by key on obj with the elements of the value given at
 * construction, and returns whatever insertAll returns.
 */
class AppPrefsListSetter163(obj: RealmObjectReference<*>, key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {
    private val obj: RealmObjectReference<*> = obj
    private val key: Long = key
    override fun invoke(realmValue: RealmAny): Any? {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list first keeps old elements from lingering after the new ones and makes
        // index 0 the only valid insert position.
        RealmInterop.realm_list_clear(listPtr)
        // Inserting at 0 into the empty list keeps the source order, so elements [a, b] end up
        // stored as [a, b]. value must be a RealmAny holding a list.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(
            index = 0,
            elements = (value as RealmAny).asList(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
