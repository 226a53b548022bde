/*
 * Dictionary counterpart of the list callback: it turns one property of a managed object into a
 * dictionary and refills it from a RealmAny captured at construction. invoke sets the dictionary,
 * empties it, then puts every entry using the stored update policy and object cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary held by the property with the entries of the stored RealmAny value
class ChapterSetMapValue(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache): (RealmAny)->Unit {
    override fun invoke(realmValue: RealmAny) {
        val collectionPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first leaves only the entries of value, so keys from earlier content do not
        // survive.
        RealmInterop.realm_dictionary_clear(collectionPtr)
        // value must be a RealmAny holding a dictionary. Anything else, or null, fails the cast
        // after the clear.
        realmAnyMapOperator(
            obj.mediator, obj.owner,
            collectionPtr,
            false, false
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
