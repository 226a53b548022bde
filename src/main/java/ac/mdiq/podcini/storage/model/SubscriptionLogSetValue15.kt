/*
 * Replaces the list property of obj at key with the elements of the captured value. It gets a
 * native list handle for the property, empties it, and wraps it in a list operator bound to obj's
 * mediator and owner. It then inserts all the elements and returns insertAll's result.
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

class SubscriptionLogSetValue15(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    // Replaces the list stored under the key with the elements of the captured value
    override fun invoke(realmValue: RealmAny): Any {
        val nativePtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes this a full replacement: a list [a, b] set to [c] ends as [c], not
        // [c, a, b].
        RealmInterop.realm_list_clear(nativePtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )
        // Inserting at index 0 of the emptied list keeps the source order, and value must be a
        // RealmAny or the cast throws.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
