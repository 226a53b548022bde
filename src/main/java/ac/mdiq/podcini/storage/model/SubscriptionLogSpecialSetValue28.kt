/*
 * Replaces a dictionary property of a managed object with the entries of the RealmAny dictionary
 * in value. Invoke fetches the native map for key and empties it. It then copies each entry in via
 * a string-keyed RealmAny map operator, with the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionLogSpecialSetValue28(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: kotlin.Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast throws ClassCastException when value is not a RealmAny. Clearing beforehand
        // means that the result holds only the source entries.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
