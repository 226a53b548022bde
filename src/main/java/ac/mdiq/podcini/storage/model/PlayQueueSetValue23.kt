// The setters below use the database library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored at key on obj with the list held in value. The native list is fetched
 * or created, emptied, and then refilled from index 0.
 */
class PlayQueueSetValue23(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val listKey = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first leaves the stored list holding only value's elements; otherwise the new
        // elements would be added in front of the old ones.
        RealmInterop.realm_list_clear(listKey)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, listKey, false, false)
        // The cast throws if value is not a RealmAny. The result of insertAll is returned to the
        // caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
