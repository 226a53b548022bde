/*
 * Acts as a function object that rewrites one dictionary property of a managed realm object. It
 * takes the native map for the property key, empties it, and then copies in the entries of the
 * RealmAny held in value. The copy goes through a map operator that uses the caller's update
 * policy and object cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.TypedRealmObject

/**
 * Replaces the dictionary property at [key] with the entries of [value].
 */
class LibraryFileMoveDictionarySetter48(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val map = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes this a full replacement, so keys missing from the new dictionary do
        // not survive from the old one.
        RealmInterop.realm_dictionary_clear(map)
        // value must be a RealmAny holding a dictionary, or the cast throws ClassCastException;
        // the cache and update policy pass through unchanged for any objects stored as values.
        realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            map,
            false,
            false
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
