/*
 * Overwrites one list property of a managed object: invoke opens the list under key, empties it,
 * then inserts the elements of the RealmAny list held in value from index 0, passing updatePolicy
 * and cache to the insert.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored under [key] with the elements of the RealmAny list held by [value].
 */
class FeedRealmListSetter115(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first leaves only the new elements in the list: old [a, b] with new [x] gives
        // [x], not [x, a, b].
        RealmInterop.realm_list_clear(listPtr)
        // The elements come from the value field, which must hold a RealmAny or the cast throws.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false).insertAll(0, (value as io.github.zentelin.krdb.types.RealmAny).asList(), updatePolicy, cache)
    }
}
