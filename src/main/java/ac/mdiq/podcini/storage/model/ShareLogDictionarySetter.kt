/*
 * Replaces a dictionary property of a managed object: it gets the native dictionary for the
 * property key, empties it, then copies in the entries of the constructor's value, passing on the
 * update policy and the caller's cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under the given property key with the entries of the given RealmAny dictionary.
internal class ShareLogDictionarySetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first makes this a replacement and not a merge, so keys missing from the new
        // dictionary do not survive.
        RealmInterop.realm_dictionary_clear(dictPointer)
        val operator = realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            dictPointer,
            false,
            false
        )
        (value as RealmAny).asDictionary().let { operator.putAll(it, updatePolicy, cache) }
    }
}
