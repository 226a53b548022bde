/*
 * Rewrites the list stored under property key of obj so that it holds exactly the elements of the
 * captured value, which is a RealmAny holding a list. It fetches the list pointer, clears it, and
 * fills it from index 0 with a RealmAny list operator that uses the update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueAnyListWriter155(private val obj: RealmObjectReference,
                                private val key: Long,
                                private val value: Any?,
                                private val updatePolicy: UpdatePolicy,
                                private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Emptying before the insert means the stored list never mixes old and new elements.
        RealmInterop.realm_list_clear(listPtr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
