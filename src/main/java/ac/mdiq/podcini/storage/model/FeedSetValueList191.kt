/*
 * Sets a list-typed property of a FeedPreferences object so that it contains exactly the elements
 * carried by value. The native list at key is fetched, emptied, and then refilled from index 0
 * through a RealmAny list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSetValueList191(val obj: RealmObjectReference<FeedPreferences>, val key: Long, val value: Any?, val updatePolicy: UpdatePolicy, val cache: MutableMap<Any, RealmObjectInterop>) :
        (RealmAny) -> Any {
    override fun invoke(p1: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Emptying the list before inserting means that an old list of three items, given a new
        // list of one item, ends with that single item.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value has to be a non-null RealmAny that wraps a list; insertAll receives updatePolicy
        // and cache, and its result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
