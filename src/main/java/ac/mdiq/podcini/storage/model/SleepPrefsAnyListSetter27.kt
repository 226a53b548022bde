/*
 * Replaces a list property of a managed object with the elements of a RealmAny value. It clears
 * the stored list first, then inserts the new elements starting at index 0.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SleepPrefsAnyListSetter27(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val _operator = run {
            val _pointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
            // Clearing first leaves only the new elements in the list. The cast below runs after
            // this, so a value that is not a RealmAny throws with the list already emptied.
            RealmInterop.realm_list_clear(_pointer)
            realmAnyListOperator(obj.mediator, obj.owner, _pointer, false, false)
        }
        return _operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
