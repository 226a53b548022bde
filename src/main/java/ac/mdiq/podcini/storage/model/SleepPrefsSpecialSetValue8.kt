/*
 * Overwrites a RealmAny dictionary property on a managed SleepPrefs object when invoked. A native
 * dictionary handle for the property key is obtained, cleared, wrapped in a map operator, and
 * filled with the entries of the captured value, cast to RealmAny.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under the property key with the entries of the given RealmAny dictionary.
class `SleepPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$8`(
    private val obj: RealmObjectReference<SleepPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first removes keys that are absent from the new dictionary, which putAll alone
        // would leave in place.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val mapOperator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        mapOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
