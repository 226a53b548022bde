/*
 * Replaces a list property of a managed object, selected by key, with the elements of the list
 * held in the captured value, and returns whatever the list operator's insertAll yields.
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

class AppPrefsSetValue251(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val inner: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Emptying the list first means that inserting at index 0 leaves only the new elements, in
        // their given order, instead of putting them in front of the old ones.
        RealmInterop.realm_list_clear(inner)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, inner, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
