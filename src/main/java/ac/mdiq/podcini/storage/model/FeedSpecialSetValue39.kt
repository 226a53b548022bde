/*
 * Overwrites a list property on a managed object with the elements of the RealmAny held in value.
 * The realmValue handed to invoke plays no part in the result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$39`(obj: RealmObjectReference<*>, val key: Long, val value: Any, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    
    val obj: RealmObjectReference<*> = obj
    
    // Replaces the list property with the elements of the captured value
    override fun invoke(realmValue: RealmAny): Any? {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the native list first makes the result exactly the new elements, not the old
        // contents with the new ones appended.
        RealmInterop.realm_list_clear(ptr)
        val mutableRealmList: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // Insertion starts at index 0 of the empty list, so source order is kept, and insertAll's
        // result is returned. A value that is not a RealmAny makes the cast throw
        // ClassCastException.
        return mutableRealmList.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
