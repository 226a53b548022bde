/*
 * Overwrites a list-valued property of a managed object with the elements of a RealmAny list.
 * invoke fetches the native list for the property and empties it. It then inserts all elements
 * starting at index zero and returns insertAll's result. The suppressions open the library's
 * internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list property of a managed [RealmObjectReference] with the elements of a [RealmAny] list.
 */
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$27`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list first turns the insert into a full replacement.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The source list is the constructor's value, not the argument, and the cast throws if it
        // is not a RealmAny. Inserting at 0 into an empty list keeps the order: [x, y] stays [x,
        // y].
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
