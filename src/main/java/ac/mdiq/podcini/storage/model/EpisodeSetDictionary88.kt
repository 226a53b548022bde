/*
 * Replaces a dictionary-valued property of a managed object with the entries of the dictionary
 * held in value. It opens the native dictionary for the property key, empties it, then copies the
 * new entries in through a RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST")
class EpisodeSetDictionary88(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(/* obj = */ obj.objectPointer, /* key = */ PropertyKey(key))
        // Clearing first makes this a full replacement, so keys missing from the new dictionary do
        // not survive.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny holding a dictionary, or the cast or asDictionary call throws;
        // updatePolicy and cache are handed on to the operator.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
