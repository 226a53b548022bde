/*
 * Replaces the list held in a mixed-value property of a managed object with the elements of a
 * captured RealmAny list; object, property key, update policy and copy cache are fixed when
 * constructed, and invoke performs the write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialRealmListSetter43(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: kotlin.collections.Map<Any?, Any?>
): (RealmAny) -> Any?  {
    override fun invoke(realmValue: RealmAny): Any?  {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first makes the result exactly the captured elements: inserting at index 0 into
        // old [a, b] with [x] would give [x, a, b], not [x].
        RealmInterop.realm_list_clear(listPtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false,
        )

        // Replace the list contents with the elements of the captured value
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)    }
}
