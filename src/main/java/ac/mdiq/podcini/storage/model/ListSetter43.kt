/*
 * Replaces a RealmAny property on a managed object with a list. invoke turns the property at key
 * into a list, empties it, and inserts the elements of the captured value.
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

internal class ListSetter43(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing makes the write a full replacement, so no element from before the call remains.
        RealmInterop.realm_list_clear(list)
        val listOperator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false
        )
        val realmAnyList = value as RealmAny
        // Elements come from the value captured at construction, cast to RealmAny, and a null or
        // non-RealmAny value throws at that cast; inserting at index 0 of the emptied list keeps
        // their order.
        return listOperator.insertAll(0, realmAnyList.asList(), updatePolicy, cache)
    }
}
