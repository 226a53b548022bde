/*
 * Overwrites one list property of a managed Episode with the elements of the RealmAny list held in
 * value. invoke fetches the native list by property key, clears it and inserts from index 0, so
 * the stored list ends up in the same order as the given one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$183`(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // Throws if value is null or not a RealmAny; returns whatever insertAll reports.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
