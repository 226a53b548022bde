/*
 * Replaces a list property of a stored object with the elements of the value given at
 * construction, through the realm's list operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSetValue195(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any?, Any?>
): (RealmAny) -> Any {
    override fun invoke(p1: RealmAny): Any {
        val list: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means inserting at index 0 leaves only the new elements: a stored
        // 3-element list given 2 new ones ends with 2.
        RealmInterop.realm_list_clear(list)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // The cast throws ClassCastException if value is not a RealmAny; the insertAll result is
        // returned to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
