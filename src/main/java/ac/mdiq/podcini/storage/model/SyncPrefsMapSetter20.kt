/*
 * Replaces the dictionary stored under one property key of a managed object with the dictionary
 * held in the constructor's value. It fetches the native dictionary for that key and empties it,
 * then copies every entry in through a String-keyed RealmAny map operator using the given update
 * policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class SyncPrefsMapSetter20(
    private val objRef: RealmObjectReference<BaseRealmObject>,
    private val key:Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {

    /**
     * The realmAnyValue argument is not read. The entries come from the constructor's value, and
     * the cast throws if that value is null or not a RealmAny.
     */
    public override operator fun invoke(realmAnyValue: RealmAny) {
        val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(objRef.objectPointer, key)
        // Emptying first drops keys that are absent from the new dictionary. Otherwise a stored
        // {a, b} merged with a new {b} would still keep a.
        RealmInterop.realm_dictionary_clear(pointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(objRef.mediator, objRef.owner, pointer, false, false)

        operator.putAll(
            from = (value as RealmAny).asDictionary(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
