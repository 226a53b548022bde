/*
 * Replaces one collection property of a PlayQueue object with a list: invoke creates an empty list
 * at column key, wraps it in a list operator bound to the object's mediator and owner, and fills
 * it from the value captured at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetValue59(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<*>>
) : (RealmAny) -> Any {

    override fun invoke(realmValue: RealmAny): Any {
        val pointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(pointer)
        val listOperator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            pointer,
            false,
            false
        )
        // Elements come from the captured value, not the invoke argument; inserting from index 0
        // into the just-cleared list keeps their original order.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
