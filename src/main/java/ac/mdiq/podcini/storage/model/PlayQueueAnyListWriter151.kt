/*
 * Replaces the list in property key of obj with the list held by the captured RealmAny value. It
 * fetches that list by key, clears it, and inserts every element at index 0 through a RealmAny
 * list operator, passing on the update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueAnyListWriter151(private val obj: RealmObjectReference,
                                private val key: Long,
                                private val value: Any?,
                                private val updatePolicy: UpdatePolicy,
                                private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        RealmInterop.realm_list_clear(listPtr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // The cast throws if value is null or not a RealmAny. Inserting at 0 into the emptied list
        // keeps the source order, so [x, y] is stored as [x, y].
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
