/*
 * Sets a managed object's list property at the column key to the elements of the RealmAny list in
 * value, working on a native list handle through a list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsListSetter35(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // The clear makes the insert at index 0 a full replacement: stored [m] and source [n, o]
        // leave exactly [n, o].
        RealmInterop.realm_list_clear(list)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
