/*
 * Replaces a list-typed property of a stored record with the elements of a mixed value captured at
 * construction. The native list is set on the property, emptied, then refilled from index 0 by a
 * list operator given the update policy and copy cache.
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

class FeedSpecialSetValue155(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.`objectPointer`, PropertyKey(key))
        // Clearing first makes this a full replacement, so a stored 5-item list given a 3-item
        // value ends with those 3.
        RealmInterop.realm_list_clear(list)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // The invoke argument is ignored, and value must be a non-null RealmAny holding a list for
        // this cast to succeed.
        return operator.insertAll(index = 0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
