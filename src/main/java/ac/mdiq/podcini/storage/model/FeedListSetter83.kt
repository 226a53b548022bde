/*
 * Replaces a list property of a managed object with the elements of a RealmAny list by fetching
 * the native list by property key, emptying it and inserting the new elements from the start.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedListSetter83(private val obj: RealmObjectReference, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
    override fun invoke(value: RealmAny): Any {
        val propertyPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, inserting at index 0 would prepend: stored [a,b,c] set to [x,y]
        // would become [x,y,a,b,c] instead of [x,y].
        RealmInterop.realm_list_clear(propertyPtr)
        // The result of insertAll is passed back unchanged as this function's result.
        return realmAnyListOperator(obj.mediator, obj.owner, propertyPtr, false, false).insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
