/*
 * Resets the list at one column key of a managed object to the list carried by the value given at
 * construction. invoke gets the column's native list handle, clears it, then inserts all elements
 * starting at index zero.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsListSetter155(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(
            obj.objectPointer, key
        )
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator, obj.owner, nativePointer,
            false,
            false
        )
        // Inserting at zero into the just-cleared list keeps the new list's order unchanged, and
        // the update policy and cache go through to the operator.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
