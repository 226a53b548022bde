/*
 * Sets a list property on a managed object to the contents of the captured list value. It fetches
 * the native list at the key, empties it, and inserts all new elements starting at position 0 with
 * the stored policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ListValueSetter43(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {

    /**
     * The result is the return value of insertAll. The source is the stored value read as a
     * RealmAny list, not the argument.
     */
    override fun invoke(realmValue: RealmAny): Any {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Because the list is emptied here, the insert at 0 rebuilds the whole list rather than
        // putting the new items ahead of the old ones.
        RealmInterop.realm_list_clear(ptr)
        return realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
