/*
 * Replaces a list property of a managed AppAttribs record with the elements of the RealmAny list
 * captured as value. The native list is fetched by property key, emptied, and refilled from index
 * 0. The refill goes through a list operator that applies the update policy and object cache.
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

class AppAttribsSetValue27(obj: RealmObjectReference<AppAttribs>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any? {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache

    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes this a full replacement, so inserting at index 0 leaves exactly the
        // new elements in their order.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must hold a RealmAny list or the cast throws; the result of insertAll is returned
        // to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
