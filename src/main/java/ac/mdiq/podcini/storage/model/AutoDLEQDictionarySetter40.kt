/*
 * Replaces a dictionary property of a stored object: the native dictionary for the column key is
 * fetched, emptied, and refilled with the String-keyed entries of the RealmAny given at
 * construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AutoDLEQDictionarySetter40(private val obj: RealmObjectReference, private val key: Long,  private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying first makes this a replacement, not a merge: old keys a, b and new keys b, c
        // leave only b, c.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
