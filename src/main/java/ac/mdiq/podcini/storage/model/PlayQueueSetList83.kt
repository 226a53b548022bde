/*
 * Replaces the list held under one column key of a managed object with the elements of the
 * RealmAny supplied at construction, and returns the result of insertAll.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectInternal
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

@Suppress("FunctionName")
class PlayQueueSetList83(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<RealmObjectInternal, RealmObjectInternal>): Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val value_ = value as RealmAny?
        val targetNativePointer = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing before inserting at index 0 gives an exact replacement: old [x, y] with new [z]
        // ends as [z] rather than [z, x, y].
        RealmInterop.realm_list_clear(targetNativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, targetNativePointer, false, false)
        return operator.insertAll(0, value_!!.asList(), updatePolicy, cache)
    }
}
