/*
 * Replaces a list property of a managed AppAttribs object with the elements of the RealmAny list
 * held in value. The native list at key is fetched, emptied, then refilled through an operator
 * bound to the object's mediator and owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppAttribsListSetter39(
    val obj: RealmObjectReference<AppAttribs>,
    val key: PropertyKey,
    val value: Any?,
    val updatePolicy: UpdatePolicy,
    val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    public override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, the inserts would land in front of the old elements. On the emptied
        // list, inserting at 0 keeps the new elements in their given order.
        RealmInterop.realm_list_clear(nativePointer)

        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
