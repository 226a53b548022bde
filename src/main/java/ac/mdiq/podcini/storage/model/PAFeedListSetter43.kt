/*
 * Builds a callback that overwrites one list property of a managed object with the elements of a
 * RealmAny, taking the native list for the property, emptying it and inserting the new elements at
 * the start.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedListSetter43(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any?> {
    override operator fun invoke(realmValue: RealmAny): Any? {
        // Replaces the stored list with the elements of the captured value
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Because the list is emptied first, inserting at index 0 gives exactly the new elements
        // in order; old a, b and new x, y yield x, y rather than x, y, a, b.
        RealmInterop.realm_list_clear(nativePointer)
        val propertyAsListOperator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a non-null RealmAny, or the cast throws; it is read as a list, objects in
        // it use updatePolicy and the cache, and insertAll's return value becomes the callback's
        // result.
        return propertyAsListOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
