/*
 * Overwrites the dictionary at one column key of a managed object with the dictionary inside the
 * value given at construction. invoke fetches the native dictionary handle, empties it and copies
 * in all new entries with the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsMapSetter152(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(
            obj.objectPointer, key
        )
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator, obj.owner, nativePointer,
            false,
            false
        )
        // The value must be a RealmAny, or the cast throws; entries are put into an empty
        // dictionary, so the result holds only the new keys.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
