/*
 * Replaces a list property of a managed object with the elements of the RealmAny given at
 * construction. invoke gets the native list at key and empties it. It then inserts all new
 * elements from index 0 through a list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListPointer
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsSpecialSetValue55(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: RealmListPointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the insert at index 0 a full replacement rather than a prepend.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // A null or non-RealmAny value makes the cast throw; the insertAll result is returned as
        // is.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
