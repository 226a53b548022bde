/*
 * Replaces the list stored at a column key of a managed object with the elements of a RealmAny
 * list. It gets the native list at that key, clears it, and inserts every input element through a
 * list operator, applying the update policy and object cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$79`(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val listPointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Without this clear, the new elements would be added in front of the old ones instead of
        // replacing them.
        RealmInterop.realm_list_clear(listPointer)
        val insertList = realmAnyListOperator(obj.mediator, obj.owner, listPointer, false, false)
        val inputList = (value as RealmAny).asList()
        // Inserting the whole input at index 0 of the emptied list keeps its element order; the
        // result of insertAll is returned to the caller.
        return insertList.insertAll(0, inputList, updatePolicy, cache)
    }
}
