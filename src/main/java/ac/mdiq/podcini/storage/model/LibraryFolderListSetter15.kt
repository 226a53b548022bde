/*
 * Replaces a list field with the list held in the value given to the constructor. The native list
 * at the column key is fetched, cleared, and then refilled from index 0 through a RealmAny list
 * operator, using the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderListSetter15(obj: RealmObjectReference, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Any? {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny): Any? {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(ptr)
        // The argument to invoke is unused. Elements come from the constructor value cast to
        // RealmAny, so a value of any other type throws ClassCastException.
        return realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false).insertAll(0, (this@LibraryFolderListSetter15.value as RealmAny).asList(), updatePolicy, cache)
    }
}
