/*
 * Replaces a list property of a stored object with the elements of a RealmAny list, as a function
 * over RealmAny. invoke gets the native list for the property key, empties it, then refills it
 * through a list operator and returns what insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedAnyListSetter7(private val obj: RealmObjectReference,
                         private val key: Long,
                         private val value: Any?,
                         private val updatePolicy: UpdatePolicy,
                         private val cache: MutableMap<BaseRealmObject, BaseRealmObject>)
    : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list before inserting at index 0 leaves only the new elements, in the same
        // order as the source list.
        RealmInterop.realm_list_clear(nativePointer)
        // value must be a RealmAny holding a list; a null or any other type fails this cast after
        // the list was cleared.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
