/*
 * Overwrites one dictionary property of a managed object: invoke opens the dictionary under key,
 * empties it, then copies in every entry of the RealmAny dictionary held in value through a
 * String-keyed operator, passing updatePolicy and cache along.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored under [key] with the entries of the RealmAny dictionary held by [value].
 */
class FeedRealmMapSetter116(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from the new map would survive: old {a:1, b:2} with new
        // {b:3} would end as {a:1, b:3} instead of {b:3}.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        operator.putAll((value as io.github.zentelin.krdb.types.RealmAny).asDictionary(), updatePolicy, cache)
    }
}
