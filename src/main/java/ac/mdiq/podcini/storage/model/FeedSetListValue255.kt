/*
 * Replaces a mixed-typed property of a managed object with a list. When invoked, it gets the
 * native list for the property key and empties it. It then inserts every element of the stored
 * value at index 0 through a list operator, so the property ends up holding exactly those
 * elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSetListValue255(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing comes first because inserting at 0 would otherwise put the new elements ahead
        // of any old ones.
        RealmInterop.realm_list_clear(list)
        val ops = realmAnyListOperator(obj.mediator, obj.owner, list, issueDynamicObject = false, issueDynamicMutableObject = false)
        // The data comes from the value field, and the cast throws if that field is null or not a
        // RealmAny.
        return ops.insertAll(
            0, (value as RealmAny).asList(), updatePolicy, cache
        )
    }
}
