/*
 * Rebuilds a list property at key on a managed object from the list held in the captured value,
 * using the given update policy and cache, and returns the result of the operator's insertAll.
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

class AppPrefsSetValue255(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val inner: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first, then inserting at position 0, makes the stored list equal to the new
        // elements in order; for example, an old list of three items and a new list of two leave
        // two.
        RealmInterop.realm_list_clear(inner)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, inner, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
