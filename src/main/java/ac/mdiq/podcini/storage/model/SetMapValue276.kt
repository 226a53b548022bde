/*
 * Replaces the dictionary held in a property of a managed object with the entries of a RealmAny
 * dictionary. invoke fetches the property's dictionary, empties it, then puts the new entries
 * through a String-keyed RealmAny map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored in the property with the entries of the RealmAny dictionary value.
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$276`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops keys missing from the new value: a stored {a, b} with a new {b, c}
        // ends as {b, c}, not {a, b, c}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        // The entries come from the value field, not from realmValue, and the cast throws if value
        // is null or not a RealmAny. updatePolicy and cache reach the operator unchanged.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
