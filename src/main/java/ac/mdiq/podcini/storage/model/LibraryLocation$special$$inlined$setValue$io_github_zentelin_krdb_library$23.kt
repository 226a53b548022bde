/*
 * Replaces a list-valued property of a managed object with the elements of a RealmAny list. invoke
 * gets the native list for the property and empties it. It then inserts every element from
 * position zero and returns what insertAll returns. The suppressions give access to the library's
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
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$23`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the result an exact replacement instead of an append.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator =
            realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The elements come from the constructor's value, not from the argument, and the cast
        // throws if that value is not a RealmAny. Inserting at index 0 into the emptied list keeps
        // the source order: [a, b] ends as [a, b].
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
