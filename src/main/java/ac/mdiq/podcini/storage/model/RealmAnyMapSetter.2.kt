/*
 * Replaces a dictionary property of a managed SubscriptionLog with the entries of a RealmAny
 * dictionary that is held from construction. On each call it gets the native dictionary for the
 * key, empties it, wraps it in a String-keyed map operator and puts every entry, passing along the
 * update policy and the unmanaged-to-managed cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

@Suppress("INVISIBLE_MEMBER", "UNCHECKED_CAST", "SpreadOperator")
internal class RealmAnyMapSetter(
    private val obj: RealmObjectReference<SubscriptionLog>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        RealmInterop.realm_set_dictionary(obj.objectPointer, key)
            .let {
                // Clearing first means keys that are missing from the new dictionary do not
                // survive the write.
                RealmInterop.realm_dictionary_clear(it)
                realmAnyMapOperator<String>(obj.mediator, obj.owner, it, false, false)
            }.let { operator ->
                operator.putAll(
                    (value as RealmAny).asDictionary(),
                    updatePolicy,
                    cache,
                )
            }
    }
}
