/*
 * Replaces a list property of a managed object as a whole. invoke gets the native list at column
 * key, empties it, then inserts every element of value's RealmAny list starting at index 0. The
 * suppression lets it call the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedListSetter139(
    val obj: RealmObjectReference,
    val key: Long,
    val value: Any,
    val updatePolicy: UpdatePolicy,
    val cache: Map<*, *>,
) : Function1<RealmAny, Any> {

    override fun invoke(realmValue: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes the stored list equal value's list instead of appending to it, so
        // an empty source list leaves the property empty.
        RealmInterop.realm_list_clear(ptr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }

}
