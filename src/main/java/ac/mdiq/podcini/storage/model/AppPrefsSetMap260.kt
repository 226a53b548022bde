/*
 * Replaces a dictionary property of a managed object with the dictionary held in value, as a
 * callback invoked with a RealmAny. It points the property at a dictionary and empties it before
 * copying every entry, so no key from the old contents survives unless the new dictionary has it
 * too.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetMap260(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_dictionary_clear(mapPtr)
        val mapOp: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        // value must be a RealmAny holding a dictionary, or the cast throws; keys are handled as
        // Strings.
        mapOp.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
