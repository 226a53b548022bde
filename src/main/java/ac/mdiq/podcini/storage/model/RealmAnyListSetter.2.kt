/*
 * Replaces a list property of a managed SubscriptionLog with the elements of a RealmAny list. On
 * each call it gets the native list for the property key, empties it, wraps it in a list operator
 * and inserts every element starting at index 0. The elements come from the value given at
 * construction, not from the argument passed to invoke.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Implemented as a function type, so an instance can be passed wherever a callback taking a
 * RealmAny is expected.
 */
@Suppress("INVISIBLE_MEMBER", "UNCHECKED_CAST", "SpreadOperator", "SafeCallWillChangeScope")
internal class RealmAnyListSetter(
    private val obj: RealmObjectReference<SubscriptionLog>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Any {
    /**
     * Returns whatever insertAll returns.
     */
    override fun invoke(realmValue: RealmAny): Any {
        return RealmInterop.realm_set_list(obj.objectPointer, key)
            .let {
                // Clearing first turns the write into a full replacement, so no old elements are
                // left in front of or behind the new ones.
                RealmInterop.realm_list_clear(it)
                realmAnyListOperator(obj.mediator, obj.owner, it, false, false)
            }.let { operator ->
                operator.insertAll(
                    0,
                    (value as RealmAny).asList(),
                    updatePolicy,
                    cache,
                )
            }
    }
}
