/*
 * Acts as a function object that overwrites one dictionary property of a managed object. It clears
 * the native map for the property key and then puts in every entry of the RealmAny dictionary held
 * in value, using the given update policy and object cache.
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
class LibraryFileMoveDictionarySetter8(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val map = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, old keys that the new dictionary lacks would remain beside the newly
        // put entries.
        RealmInterop.realm_dictionary_clear(map)
        // A value that does not hold a RealmAny dictionary fails the cast with ClassCastException
        // before any entry is put.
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
