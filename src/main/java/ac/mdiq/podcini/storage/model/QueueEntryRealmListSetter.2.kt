/*
 * Replaces the list held in a RealmAny property by getting the native list for the column key,
 * emptying it, and inserting every element of the captured value through a RealmAny list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class QueueEntryRealmListSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val table = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first makes the insert at index 0 a full replacement rather than a prepend in
        // front of the old elements.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(table)
        val operator = io.github.zentelin.krdb.internal.realmAnyListOperator(obj.mediator, obj.owner, table, false, false)
        return operator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
