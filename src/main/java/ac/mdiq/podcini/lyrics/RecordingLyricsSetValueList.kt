/*
 * Replaces the whole content of one list property of a managed RecordingLyrics with the list held
 * in the value given at construction. The native list is fetched, emptied, then refilled through a
 * RealmAny list operator that applies the update policy and copy cache.
 */
package ac.mdiq.podcini.lyrics

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class RecordingLyricsSetValueList(
        private val obj: RealmObjectReference<RecordingLyrics>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        // Gets a native handle to the list stored under key on this object, which the clear and
        // the insert below both act on.
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes this a replace, not an append: old entries [a, b] and new [c] leave
        // [c].
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Throws ClassCastException if value is not a RealmAny; inserting at index 0 into the
        // emptied list keeps the source order.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
