/*
 * Replaces a dictionary property of a managed object with the entries of the captured RealmAny
 * value, ignoring the argument passed to invoke. It gets the native dictionary for the property,
 * empties it, and then puts every entry through a String-keyed RealmAny map operator. The update
 * policy and cache go along with those entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$52`(
    private val objRef: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {

    override fun invoke(it: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(objRef.objectPointer, PropertyKey(key))
        // Emptying the dictionary before putAll means that keys missing from the new value do not
        // survive, so {a,b,c} replaced by {a} ends with just a.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(objRef.mediator, objRef.owner, nativePointer, false, false)
        // The cast throws ClassCastException when the captured value is not a RealmAny.
        operator.putAll(
            (value as RealmAny).asDictionary(), updatePolicy, cache
        )
    }
}
