// Relies on the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter callback that overwrites a dictionary property, chosen by its numeric key, with the
 * dictionary in the value given at construction. The entries come from that stored value, not from
 * the invoke argument.
 */
internal class EpisodeSetValue52(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Gets a native handle to a dictionary stored in the property at key on the referenced
        // object.
        val nativePtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Cleared before putting entries, so old keys that are absent from the new dictionary are
        // removed rather than kept.
        RealmInterop.realm_dictionary_clear(nativePtr)
        // Keys are typed as String to match the String-keyed map returned by asDictionary.
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )

        // The cast fails unless the stored value is a RealmAny holding a dictionary. Each entry is
        // written with the stored policy and cache.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
