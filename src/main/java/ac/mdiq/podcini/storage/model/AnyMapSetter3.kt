/*
 * Sets a dictionary property of a managed object to exactly the entries of a constructor-supplied
 * RealmAny. Invoke obtains the native dictionary for the property key, clears it, and then puts
 * every entry through a RealmAny map operator with the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class AnyMapSetter3(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying the dictionary first means that a key dropped from the new value is removed,
        // rather than kept with its old entry.
        RealmInterop.realm_dictionary_clear(dictionary)
        val dictionaryOperator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        dictionaryOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
