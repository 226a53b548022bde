// The krdb helpers used here are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Callable that replaces the list stored under property key of obj with the elements carried in
 * value, using the caller's update policy and cache for the insert; the Long key is wrapped in
 * PropertyKey before the native call.
 */
public class FeedSetListValue227(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Any?> {

    override operator fun invoke(realmValue: RealmAny): Any? {
        // Create new list
        val listRef: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))

        // Clean it
        RealmInterop.realm_list_clear(listRef)

        // Insert objects
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, listRef, false, false)
        // Because the list was just emptied, inserting at index 0 leaves exactly value's elements
        // in their order, e.g. [a, b] ends as [a, b], and invoke returns whatever insertAll
        // reports; the cast throws if value is null or not a RealmAny.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
