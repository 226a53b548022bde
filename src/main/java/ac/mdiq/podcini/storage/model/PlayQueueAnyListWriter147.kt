/*
 * Overwrites the list held in property key of obj with the elements of the captured value, which
 * is a RealmAny holding a list. The list is fetched by key, cleared, then refilled from index 0 by
 * a RealmAny list operator that uses the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueAnyListWriter147(private val obj: RealmObjectReference,
                                private val key: Long,
                                private val value: Any?,
                                private val updatePolicy: UpdatePolicy,
                                private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first means nothing old survives, so a value holding [a, b] leaves exactly [a,
        // b].
        RealmInterop.realm_list_clear(listPtr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
