/*
 * Overwrites the list at one property of a fixed object with the list held by the constructor's
 * RealmAny, returning whatever insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue251(
        private val obj: RealmObjectReference,
        private val key: PropertyKey,
        private val value: RealmAny?,
        private val updatePolicy: UpdatePolicy,
        private val cache: Map<Any, RealmObjectReference?>,
): Function1<RealmAny, Any> {

    override fun invoke(it: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer , key)
        // Without this clear, the insertion at index 0 would place the new elements in front of
        // the old ones instead of replacing them.
        RealmInterop.realm_list_clear(ptr)
        // This reads the constructor's value rather than the argument. The value must be non-null
        // and a list, and the update policy and cache are forwarded to insertAll.
        return realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false).insertAll(0, value!!.asList(), updatePolicy, cache)
    }
}
