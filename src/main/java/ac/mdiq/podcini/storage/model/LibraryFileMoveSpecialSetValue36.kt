/*
 * Replaces a dictionary property of a managed object with the entries of a RealmAny dictionary.
 * The native layer sets a dictionary at the column key, which is cleared and then wrapped in a
 * RealmAny map operator keyed by String. putAll then copies every entry in. The entries come from
 * the value given at construction, and nothing is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialSetValue36(private val obj: RealmObjectReference, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        var nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(
            obj.objectPointer,
            key
        )
        // Clearing first means keys missing from the new dictionary do not survive, so the result
        // matches the input exactly.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(
                obj.mediator,
                obj.owner,
                nativePointer,
                false,
                false
            )
        // The cast throws ClassCastException when value is not a RealmAny; updatePolicy and cache
        // control how nested objects are imported.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
