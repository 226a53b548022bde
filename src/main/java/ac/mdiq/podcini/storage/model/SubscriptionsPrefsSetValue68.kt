/*
 * Overwrites a dictionary-valued property of a managed SubscriptionsPrefs object with the
 * String-keyed entries of a RealmAny dictionary. It gets the property's native dictionary handle,
 * empties it, and copies every entry in through a RealmAny map operator, using the stored update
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

class SubscriptionsPrefsSetValue68(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    // Replaces the stored dictionary with the entries held by the RealmAny value
    override fun invoke(realmValue: RealmAny) {
        val nativePointer =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Emptying first drops keys that are absent from the new value; putAll on its own would
        // overwrite only the matching keys and keep the rest.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator =
            realmAnyMapOperator<String>(
                obj.mediator,
                obj.owner,
                nativePointer,
                false,
                false,
            )
        // The entries come from the value given to the constructor, so the cast throws if that
        // value is null or not a RealmAny.
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
