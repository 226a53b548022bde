/*
 * Overwrites a list-valued Feed property in place: invoke gets the native list for key, clears it
 * and inserts all elements of the constructor's value, a RealmAny list, returning the result of
 * insertAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialListSetter2(
    private val obj: RealmObjectReference<Feed>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val list_ptr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, inserting at index 0 would put the new elements ahead of the old
        // ones, so [a, b] set to [x] would read [x, a, b].
        RealmInterop.realm_list_clear(list_ptr)
        val list: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, list_ptr, false, false)
        return list.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
