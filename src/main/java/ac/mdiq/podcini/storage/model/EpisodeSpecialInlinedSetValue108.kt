/*
 * Replaces the contents of a dictionary-valued property on a managed Episode. The native
 * dictionary is obtained, cleared, and refilled through a RealmAny map operator that uses the
 * stored update policy and cache for inserted entries.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored in the property with the entries of the [RealmAny] dictionary value.
 */
class EpisodeSpecialInlinedSetValue108(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
        // The entries are read from the constructor's value, not from realmValue. Because the
        // clear runs first, the property ends up holding exactly these entries.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
