/*
 * Replaces a dictionary property of a managed object with the string-keyed entries of a RealmAny
 * value. It clears the stored dictionary first, then puts every new entry.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SleepPrefsAnyMapSetter4(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val _operator = run {
            val _pointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
            // Clearing first drops keys that are missing from the new value. The cast below runs
            // later, so a value that is not a RealmAny throws with the dictionary already emptied.
            RealmInterop.realm_dictionary_clear(_pointer)
            realmAnyMapOperator<String>(obj.mediator, obj.owner, _pointer, false, false)
        }
        _operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
