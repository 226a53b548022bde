/*
 * Replaces a list property of a managed object with the items of a value held by this class. Each
 * call gets the native list for the property key and clears it. It then inserts the value's items
 * through a list operator tied to the object's mediator and owner, and returns what insertAll
 * returns.
 */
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

class SetListValue35(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject> ): (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            obj.objectPointer,
            key,
        )
        // Emptying the list before inserting keeps old items from staying around the new ones.
        RealmInterop.realm_list_clear(list)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false,
        )
        // Inserting at index 0 into the now empty list keeps the source order, so a value holding
        // a, b, c is stored as a, b, c. The items come from the constructor's value, which must be
        // a RealmAny list, or the cast throws.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache )
    }
}
