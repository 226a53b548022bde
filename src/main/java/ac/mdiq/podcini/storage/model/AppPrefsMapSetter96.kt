/*
 * Replaces a managed object's dictionary property, found by its column key, with the entries of a
 * RealmAny dictionary, as a callback taking a RealmAny. The dictionary is fetched, cleared, then
 * refilled through a String-keyed map operator bound to the object's mediator and owning realm.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under the given key with the entries of the RealmAny dictionary value
class AppPrefsMapSetter96(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictPointer = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys missing from the new value, since putAll alone only adds or
        // overwrites entries.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(dictPointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictPointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
