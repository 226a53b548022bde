/*
 * Replaces a dictionary property of a managed object with the entries of a RealmAny dictionary: it
 * fetches the native dictionary by property key, empties it, then copies all entries in through a
 * RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedDictionarySetter76(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        val propertyPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes putAll a replace: stored {a:1,b:2} set to {b:3} ends as {b:3}, not
        // {a:1,b:3}.
        RealmInterop.realm_dictionary_clear(propertyPtr)
        realmAnyMapOperator(obj.mediator, obj.owner, propertyPtr, false, false).putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
