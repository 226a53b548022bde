/*
 * Replaces one collection property of a PlayQueue object with a dictionary: invoke creates an
 * empty dictionary at column key, wraps it in a String-keyed map operator bound to the object's
 * mediator and owner, and copies in every entry of the value captured at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetValue60(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<*>>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        val pointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(pointer)
        val dictionaryOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        )
        // Entries come from the captured value, not the invoke argument; objects among them are
        // copied with the update policy and cache.
        dictionaryOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
