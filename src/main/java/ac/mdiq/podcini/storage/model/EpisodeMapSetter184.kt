/*
 * Overwrites one dictionary property of a managed Episode with the entries of the RealmAny
 * dictionary held in value. invoke fetches the native dictionary by property key, clears it, then
 * puts every entry through a String-keyed operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$184`(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(this.obj.objectPointer, PropertyKey(this.key))
        // Without this clear, putAll would only add or replace keys and would leave stale ones
        // behind.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val realmAnyKeyOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            this.obj.mediator,
            this.obj.owner,
            nativePointer,
            false,
            false
        )

        // Throws if value is null or not a RealmAny.
        realmAnyKeyOperator.putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
