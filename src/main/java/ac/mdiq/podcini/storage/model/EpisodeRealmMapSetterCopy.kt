/*
 * Sets the dictionary under one property key of a managed object to exactly the entries of the
 * captured value, which must be a non-null RealmAny holding a dictionary.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeRealmMapSetterCopy(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        val map = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying the dictionary first means keys missing from the new value do not linger after
        // putAll.
        RealmInterop.realm_dictionary_clear(map)
        val operator =
            realmAnyMapOperator<String>(obj.mediator, obj.owner, map, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
