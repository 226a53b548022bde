/*
 * Replaces the list held under one property key of a managed Image. It opens the native list for
 * that key and clears it, then inserts every element of the value from index 0. The list therefore
 * ends holding exactly the new elements, in their order.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class ListSetter(
    private val obj: RealmObjectReference<Image>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The realmValue argument is not read here; the stored value must be a RealmAny holding a
        // list, or the cast and asList fail. insertAll's result is returned to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
