/*
 * Replaces a Feed list property with the elements of a RealmAny list. The native list at the
 * property key is fetched, cleared, then refilled from index 0. The refill goes through a list
 * operator bound to the Feed's mediator and owner, with the held update policy and cache. The
 * invoked argument is not read; the elements come from the value captured at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$87`(
        private val obj: RealmObjectReference<Feed>,
        private val key: Long,
        private val value: Any,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        // Replace the stored list with the elements of the new value
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means new elements never mix with old ones, and an empty source list
        // leaves the property empty.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast throws ClassCastException if the captured value is not a RealmAny; whatever
        // insertAll returns becomes this function's result.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
