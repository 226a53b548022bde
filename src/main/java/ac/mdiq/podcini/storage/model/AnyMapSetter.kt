/*
 * Overwrites a dictionary property of a managed object with the entries of the RealmAny given at
 * construction. Invoke gets the property's native dictionary, clears it, and wraps it in a
 * String-keyed operator. It then puts every entry, so keys that are absent from the new value do
 * not survive.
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

class AnyMapSetter(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Without this clear, putAll would merge the new entries into the old ones and leave stale
        // keys in place.
        RealmInterop.realm_dictionary_clear(dictionary)
        val dictionaryOperator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        dictionaryOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
