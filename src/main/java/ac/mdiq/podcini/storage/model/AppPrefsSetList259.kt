/*
 * Replaces a list property of a managed object with the list held in value, as a callback invoked
 * with a RealmAny. It points the property at a list, empties it, then inserts every element
 * starting at index 0, so the stored list keeps the source order.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetList259(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(listPtr)
        val listOp = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // value must be a RealmAny holding a list, or the cast throws; the result of insertAll is
        // returned as is.
        return listOp.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
