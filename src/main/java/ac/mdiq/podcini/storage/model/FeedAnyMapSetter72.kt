/*
 * Replaces a dictionary property of a stored object with the entries of a RealmAny dictionary, as
 * a function over RealmAny. invoke gets the native dictionary for the property key, empties it,
 * builds a map operator with String keys and copies every entry in through putAll, using the given
 * update policy and cache.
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

class FeedAnyMapSetter72(private val obj: RealmObjectReference<*>,
                         private val key: Long,
                         private val value: Any?,
                         private val updatePolicy: UpdatePolicy,
                         private val cache: MutableMap<BaseRealmObject, BaseRealmObject>)
    : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll drops keys that are absent from the new value, so the property
        // holds only the new entries and not a merge with the old ones.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // value must be a RealmAny holding a dictionary; a null or any other type fails this cast
        // after the dictionary was cleared.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
