/*
 * Rebuilds a list-valued property of a managed Episode. The property's native list is fetched,
 * emptied, and then refilled through a RealmAny list operator, which uses the stored update policy
 * and cache for any objects it inserts.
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
 * Replaces the list stored in the property with the elements of the [RealmAny] list value.
 */
class EpisodeSpecialInlinedSetValue103(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(listPtr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // Elements come from the constructor's value rather than the realmValue argument.
        // Inserting from index 0 into the emptied list keeps their order, and the operator's
        // result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
