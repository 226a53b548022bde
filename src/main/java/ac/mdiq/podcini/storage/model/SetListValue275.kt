/*
 * Replaces the list held in a property of a managed object with the elements of a RealmAny list.
 * invoke fetches the property's list, empties it, then inserts the new elements through a RealmAny
 * list operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored in the property with the elements of the RealmAny list value.
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$275`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first keeps old elements from surviving: a stored [a, b, c] with a new [x, y]
        // ends as [x, y].
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // The elements are read from the value field, not from realmValue. The cast throws if
        // value is null or not a RealmAny, and inserting at index 0 of the emptied list keeps the
        // source order.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
