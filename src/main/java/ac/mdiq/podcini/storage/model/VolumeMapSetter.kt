/*
 * Replaces a Volume's dictionary-typed property with the dictionary held in a RealmAny. The native
 * dictionary for the column key is fetched and cleared, then refilled in one putAll through a map
 * operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class VolumeMapSetter(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(it: RealmAny) {
        // Clear current collection
        val pointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys that are absent from the new dictionary; putAll alone would
        // only add or overwrite.
        RealmInterop.realm_dictionary_clear(pointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, pointer, false, false)
        // Entries come from the constructor's value; updatePolicy and the shared cache are passed
        // through to the operator.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
