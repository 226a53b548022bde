/*
 * Replaces every element of a list held in one field of a managed object, acting as a callback
 * that accepts a RealmAny.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ChapterListSetter15(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<RealmObjectInterop, RealmObjectReference<out BaseRealmObject>>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val key = (key)
        val updatePolicy = (updatePolicy)
        val cache = (cache)
        // Obtains the native list for the column given by key on the owning object; later steps
        // write through this pointer.
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Emptying the list first means no old elements survive the write.
        RealmInterop.realm_list_clear(listPtr)
        val listOperator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false
        )
        // Inserting at index 0 of the emptied list keeps source order, so old [a, b] given new [x,
        // y] becomes [x, y]; the elements come from the constructor's value, and insertAll's
        // result is returned.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
