/*
 * Overwrites a list field with the list carried by the stored constructor value. The native list
 * for the column key is obtained, emptied, and then refilled from index 0 by a RealmAny list
 * operator that applies the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderListSetter19(obj: RealmObjectReference, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Any? {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny): Any? {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(ptr)
        // The argument to invoke is not read. The stored value is cast to RealmAny, so any other
        // type fails with ClassCastException.
        return realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false).insertAll(0, (this@LibraryFolderListSetter19.value as RealmAny).asList(), updatePolicy, cache)
    }
}
