/*
 * A callable bound to a managed object's reference, one property key and a value: invoking it gets
 * the native dictionary for that key, empties it, and refills it through a String-keyed RealmAny
 * map operator with the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under the key with the entries of the captured RealmAny value
class PAFeedRealmAnyMapSetter24(
        private val objRef: RealmObjectReference<BaseRealmObject>,
        private val  key: PropertyKey,
        private val  value: Any?,
        private val  updatePolicy: UpdatePolicy,
        private val  cache: Map<*, *>
) : Function1<RealmAny, Unit> {
    /**
     * The argument is ignored; the entries come from the captured value, so a value that is not a
     * non-null RealmAny makes the cast below throw.
     */
    override fun invoke(it: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(objRef.objectPointer, key)
        // Clearing first means keys absent from the new value do not survive alongside the new
        // entries.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(
                objRef.mediator,
                objRef.owner,
                nativePointer,
                false, false,
        )
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
