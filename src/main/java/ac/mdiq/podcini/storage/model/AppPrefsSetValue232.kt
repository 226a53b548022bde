/*
 * Replaces a dictionary property of a managed object with the entries of a RealmAny dictionary.
 * Each call gets a native dictionary handle for the property and empties it. It then copies every
 * entry in through a String-keyed RealmAny map operator, passing along the update policy and
 * cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue232(
    private val objRef: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(objRef.objectPointer, key)
        // Emptying the dictionary first means keys absent from the new value do not survive. With
        // old {x, y} and new {y, z}, the result is {y, z}, not {x, y, z}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(
            objRef.mediator,
            objRef.owner,
            nativePointer,
            false,
            false
        )
        // The entries come from the value field, not the invoke argument. The cast fails if that
        // field is not a RealmAny.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
