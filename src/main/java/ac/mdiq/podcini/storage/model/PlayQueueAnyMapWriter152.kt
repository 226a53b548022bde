/*
 * Replaces the dictionary in property key of obj with the dictionary held by the captured RealmAny
 * value. It fetches the dictionary by key, clears it, and puts every entry through a RealmAny map
 * operator, passing on the update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueAnyMapWriter152(private val obj: RealmObjectReference,
                               private val key: Long,
                               private val value: Any?,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without this clear, keys that are only in the old dictionary would stay, so {a, b}
        // written with {b, c} would keep a.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        operator.putAll((value as RealmAny).asDictionary() as Map<String, RealmAny?>, updatePolicy, cache)
    }
}
