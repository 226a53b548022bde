/*
 * Replaces a list property of a managed object with the elements of the RealmAny list in value.
 * Invoke fetches the native list for key and empties it. It then inserts every element from index
 * 0 via a RealmAny list operator using the given update policy and cache, and returns the result
 * of insertAll.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionLogSpecialSetValue27(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: kotlin.Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, kotlin.Any?> {

    override fun invoke(realmValue: RealmAny): kotlin.Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast throws ClassCastException when value is not a RealmAny. Since the list was
        // cleared first, the old elements are gone even if the source list is empty.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
