/*
 * Replaces the elements of one list property of a managed DownloadResult with those of a RealmAny
 * list. The constructor captures the target object, the property key, the new value, the update
 * policy and the copy cache, and invoke uses them in one pass: resolve the native list, empty it,
 * then insert.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

internal class DownloadResultListSetter(
    private val obj: RealmObjectReference<DownloadResult>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means the property ends up holding only the new elements, in their order
        // from index 0.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The new elements come from the value captured at construction, which must be a RealmAny
        // or the cast throws.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
