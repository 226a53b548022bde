/*
 * Clears a list property and refills it from a RealmAny list. It gets the native list for the
 * property key and empties it. It then inserts the captured value's elements at index 0 through a
 * RealmAny list operator. That operator takes the update policy and cache for any objects the list
 * holds. The suppression unlocks internal krdb interop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under the property key with the elements of the given RealmAny list
class LibraryFolderListSetter7(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The list is emptied before insertion, so the stored result equals the new list instead
        // of the new elements followed by the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // This returns the operator's insertAll result, and its source list is the constructor
        // value cast to RealmAny.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
