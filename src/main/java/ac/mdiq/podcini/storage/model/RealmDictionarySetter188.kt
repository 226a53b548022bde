/*
 * Fills a stored object's dictionary property from the value given to the constructor. It gets the
 * dictionary pointer for the key, empties it and puts all entries back through a map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class RealmDictionarySetter188(obj: RealmObjectReference, private val key: Long,
                               private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>): Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference = obj
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying before putAll makes the stored dictionary match the captured one exactly.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)

        val operator = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPtr, false, false)
        // A null or non-RealmAny value makes the cast throw after the clear has already run.
        operator.putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
