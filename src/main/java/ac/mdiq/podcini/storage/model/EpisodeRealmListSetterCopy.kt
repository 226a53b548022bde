/*
 * Overwrites the list under one property key of a managed object with the elements of the captured
 * value, which must be a non-null RealmAny holding a list.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeRealmListSetterCopy(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, key)
        // The old elements are removed first, so inserting from index 0 yields only the new items,
        // kept in order.
        RealmInterop.realm_list_clear(list)
        val operator =
            realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
