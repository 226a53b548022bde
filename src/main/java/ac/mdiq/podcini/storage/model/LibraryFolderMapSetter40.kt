/*
 * Replaces a dictionary property with the entries of a RealmAny dictionary. It gets the native
 * dictionary for the property key, clears it, and copies each entry in through a String-keyed
 * RealmAny map operator. Nested objects are handled with the shared update policy and cache. The
 * file suppression allows the internal krdb calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under the property key with the entries of the given RealmAny dictionary
class LibraryFolderMapSetter40(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, entries of the earlier dictionary whose keys are not in the new one
        // would stay stored.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // The source is the captured value, and a value that is not a RealmAny throws
        // ClassCastException here.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
