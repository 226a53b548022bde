/*
 * Replaces one list property of obj's Episode with the RealmAny list captured in value. invoke
 * fetches the native list for key, clears it, builds a RealmAny list operator tied to obj's
 * mediator and owning realm, and bulk-inserts the new elements. It passes updatePolicy and cache
 * through to insertAll and returns what insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetListValue3(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Any?> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny): Any? {
        // This handle is the only link to the stored list; the operator below writes into it.
        val ptr: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Emptying before inserting turns the insert into a full replacement, so no stale element
        // survives.
        RealmInterop.realm_list_clear(ptr)
        val op: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false
        )

        // value must be a RealmAny that holds a list; otherwise the cast throws
        // ClassCastException. Starting at index 0 in the cleared list keeps the element order, so
        // [1, 2, 3] is stored as [1, 2, 3].
        @Suppress("Unchecked_Cast")
        return op.insertAll(0, ((value) as RealmAny).asList(), updatePolicy, cache)
    }
}
