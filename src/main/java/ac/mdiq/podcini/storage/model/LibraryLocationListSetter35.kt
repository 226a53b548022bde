/*
 * Overwrites the list property at column key of a managed object with the list held in the
 * captured value. Only value is used, never the realmValue argument.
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
import io.github.zentelin.krdb.types.RealmAny

class LibraryLocationListSetter35 (
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list before inserting turns the insert into a full replacement. Old [a, b,
        // c] with new [d] ends as [d].
        RealmInterop.realm_list_clear(ptr)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // insertAll starts at index 0 and may copy unmanaged object elements, using the cache so
        // that each one is imported only once.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
