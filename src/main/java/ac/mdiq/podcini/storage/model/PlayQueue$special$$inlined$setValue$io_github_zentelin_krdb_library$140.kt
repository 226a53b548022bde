/*
 * Replaces the dictionary stored in one property of a managed object with the dictionary held in
 * the captured value. invoke fetches the native map for the key and empties it. It then wraps the
 * map in a String-keyed RealmAnyMapOperator bound to the object's mediator and owner, and puts
 * every entry using updatePolicy and the shared cache.
 */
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

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$140`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the result exactly the new entries: old {a=1} with new {b=2} ends
        // as {b=2}, not {a=1, b=2}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPtr,
            false,
            false
        )
        // value must be a RealmAny, or the cast throws ClassCastException; its entries are copied
        // in through the operator, which uses the same cache map as the caller.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
