/*
 * Serves as a callback that rebuilds a dictionary field: it fetches the native dictionary for
 * field key, empties it, then puts every entry of value's dictionary, handing updatePolicy and
 * cache on to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary in the field [key] of [obj] with the dictionary held by [value].
 */
class AutoDLEQMapSetter36(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit>{
    override fun invoke(realmAny: RealmAny)  {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys missing from the new map, so old {a, b} given new {b, c} ends
        // as {b, c}, with b taking its new value.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
