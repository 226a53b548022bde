/*
 * Overwrites a RealmAny list property on a managed SleepPrefs object when invoked. A native list
 * handle for the property key is obtained, cleared, wrapped in a list operator, and filled from
 * index zero with the elements of the captured value, so the stored list ends up matching it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under the property key with the elements of the given RealmAny list.
class `SleepPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$7`(
    private val obj: RealmObjectReference<SleepPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, inserting at index 0 would put the new elements in front of the old
        // ones instead of replacing them.
        RealmInterop.realm_list_clear(nativePointer)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
