/*
 * Overwrites the dictionary stored in the property of obj named by key: the native dictionary is
 * fetched, emptied, wrapped in a String-keyed map operator and filled with all entries of value
 * via putAll, with updatePolicy and cache passed through.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetMapValue72(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val inner = RealmInterop.realm_set_dictionary(obj.objectPointer, key)

        RealmInterop.realm_dictionary_clear(inner)
        val dictionary = realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            inner,
            false,
            false
        )
        // The cast throws if value is null or not a RealmAny, so value must be a RealmAny holding
        // a dictionary.
        dictionary.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
