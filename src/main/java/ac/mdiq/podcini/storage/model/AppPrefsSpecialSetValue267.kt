/*
 * Replaces the list stored in one property of a managed object with the elements of value, which
 * must be a RealmAny holding a list. The native list is fetched by property key and cleared, then
 * refilled through a RealmAny list operator that uses the given update policy and copy cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$267`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any? {
    private fun set(realmAny: RealmAny): Any? {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing before inserting at index 0 makes this a full overwrite rather than an append.
        RealmInterop.realm_list_clear(listPtr)
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }

    override fun invoke(p1: RealmAny): Any? {
        return set(p1)
    }
}
