/*
 * Overwrites the RealmAny list in one property of a managed object with the list inside a given
 * RealmAny value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue75(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))

        // Emptying the list first means the insert at index 0 rebuilds it from scratch; a
        // two-element source lands at indices 0 and 1.
        RealmInterop.realm_list_clear(nativePointer)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny, or the cast throws; the insert's result is handed back to the
        // caller.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
