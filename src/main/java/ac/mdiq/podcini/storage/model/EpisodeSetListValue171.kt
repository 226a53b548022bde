/*
 * Replaces a list property of a managed Episode, picked by numeric key, with the elements of a
 * RealmAny list. It clears the native list, then inserts all elements from index 0.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetListValue171(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Long, BaseRealmObject>,
) : (RealmAny) -> Any? {
    override fun invoke(it: RealmAny): Any? {
        val nativePointer =
            RealmInterop.realm_set_list(obj.objectPointer, key)
        // Emptying first means inserting at 0 leaves the list in source order, with no old items
        // left.
        RealmInterop.realm_list_clear(nativePointer)
        // The result of invoke is insertAll's return value; elements come from the constructor's
        // value, which must be a RealmAny.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )
            .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
