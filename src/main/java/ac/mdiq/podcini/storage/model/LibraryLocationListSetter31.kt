/*
 * Replaces the whole list property at column key of a managed object with the elements of the
 * RealmAny captured as value. The realmValue argument passed to invoke is never read.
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

class LibraryLocationListSetter31 (
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val ptr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes this a replacement, not an append. With a source such as [a, b],
        // the list ends as exactly [a, b], and an empty source leaves it empty.
        RealmInterop.realm_list_clear(ptr)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // Inserts from index 0 of the now-empty list. The cache lets object elements imported
        // earlier in the same operation be reused.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
