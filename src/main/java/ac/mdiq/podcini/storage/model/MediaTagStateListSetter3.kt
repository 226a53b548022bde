/*
 * Called with a RealmAny, this swaps the contents of the list at property key of obj for those of
 * the captured value by clearing the native list and inserting every element at the front.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.RealmObject

class MediaTagStateListSetter3(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<RealmObject, RealmObjectReference<BaseRealmObject>>
) : Function1<RealmAny, Any?> {
    override fun invoke(p1: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> =
            RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // The clear is what makes the insert a replacement: old [p, q] plus value [r] gives [r]
        // rather than [r, p, q].
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // A null value, or one that is not a RealmAny, makes this cast throw.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
