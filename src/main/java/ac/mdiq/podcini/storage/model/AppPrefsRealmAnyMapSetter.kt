/*
 * Writes a RealmAny dictionary into a property of a stored object: invoking it fetches the native
 * dictionary for the key, empties it, then puts every entry of the new value, keyed by String.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored under [key] of [obj] with the entries of the RealmAny dictionary in [value].
 */
class AppPrefsRealmAnyMapSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))

        // Cleared first so keys absent from the new dictionary do not survive from the old one.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny or the cast throws; the update policy and cache are handed on
        // unchanged to the put.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
