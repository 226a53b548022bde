/*
 * Sets a list property of a managed object to the list inside the captured value. The native list
 * at the key is emptied, and the new elements are inserted from position 0 through a list
 * operator. The result of that insert is handed back to the caller.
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

public class LibraryLocationSetValue43(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any?> {
    public override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer: NativePointer<RealmListT> =
                RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Emptying the list first means that inserting at 0 yields exactly the new elements in
        // their given order.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner,
                nativePointer, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
