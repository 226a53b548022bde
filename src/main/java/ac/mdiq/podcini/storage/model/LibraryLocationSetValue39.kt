/*
 * Overwrites a list property on a managed object with the captured value's list. The native list
 * at the key is cleared, and then all elements are inserted at index 0 through a list operator
 * that receives the update policy and cache. The insert's result is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class LibraryLocationSetValue39(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any?> {
    public override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> =
                RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // If this clear were skipped, the new elements would be placed in front of the old ones
        // instead of replacing them.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner,
                nativePointer, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
