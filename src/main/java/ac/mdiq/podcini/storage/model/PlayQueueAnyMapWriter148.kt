/*
 * Overwrites the dictionary held in property key of obj with the entries of the captured value,
 * which is a RealmAny holding a dictionary. The dictionary is fetched by key, emptied, then
 * refilled by a RealmAny map operator that uses the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueAnyMapWriter148(private val obj: RealmObjectReference,
                               private val key: Long,
                               private val value: Any?,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Emptying first drops keys that are absent from value, so an old {a, b} written with {b,
        // c} ends as {b, c}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        operator.putAll((value as RealmAny).asDictionary() as Map<String, RealmAny?>, updatePolicy, cache)
    }
}
