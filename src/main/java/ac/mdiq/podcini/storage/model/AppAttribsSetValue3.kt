/*
 * Overwrites a list-typed AppAttribs property, found by numeric key, with the list inside the
 * captured RealmAny value. The native list is emptied and then refilled from position 0 by a
 * RealmAny list operator, with the update policy and cache applied.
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

class AppAttribsSetValue3(obj: RealmObjectReference<AppAttribs>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any? {
    private val obj = obj
    private val key = key
    private val value = value
    private val updatePolicy = updatePolicy
    private val cache = cache

    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list first means the later insert at 0 yields only the new elements, not
        // old ones followed by new.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // A value that is not a RealmAny list makes this cast throw; insertAll's result is passed
        // back as the return value.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
