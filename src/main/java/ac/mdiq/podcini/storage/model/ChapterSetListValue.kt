/*
 * Callback that turns one property of a managed object into a list and refills it from a RealmAny
 * captured at construction. invoke sets the list, empties it, then inserts each element using the
 * stored update policy and object cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list held by the property with the elements of the stored RealmAny value
class ChapterSetListValue(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache): (RealmAny)->Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val collectionPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means the property ends up holding only the elements of value, in their
        // order, starting at index 0.
        RealmInterop.realm_list_clear(collectionPtr)
        // value must be a RealmAny holding a list. Any other value, or null, fails the cast after
        // the list has already been cleared.
        return realmAnyListOperator(
            obj.mediator, obj.owner, collectionPtr,
            false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
