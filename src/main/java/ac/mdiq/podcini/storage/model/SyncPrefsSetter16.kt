/*
 * Replaces the whole dictionary property at the column key with the String-keyed dictionary held
 * in value. It fetches the native map, empties it, and puts every entry of value with the stored
 * update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsSetter16(private val obj: RealmObjectReference, private val key: Long, private val value: Any,
                        private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    public override fun invoke(realmValue: RealmAny) {
        val nativeMap = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Because the map is cleared first, entries absent from the new dictionary vanish: old {x,
        // y} with new {y} ends as {y}.
        RealmInterop.realm_dictionary_clear(nativeMap)
        val map: RealmAnyMapOperator<String> = realmAnyMapOperator<String>(obj.mediator, obj.owner, nativeMap, false, false)
        // value must be a RealmAny holding a dictionary, or the cast fails.
        map.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
