/*
 * Replaces a dictionary property of a managed Episode, picked by numeric property key, with the
 * entries of a RealmAny dictionary. It points the property at a native dictionary, empties it,
 * then copies entries in through a string-keyed map operator.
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

class EpisodeSetDictionaryValue176(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Long, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(it: RealmAny) {
        val nativePointer =
            RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the write a full replacement, so no earlier entries stay mixed in.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )
        // Entries come from the constructor's value, not the invoke argument; a null or
        // non-RealmAny value makes this cast throw.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
