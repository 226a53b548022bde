/*
 * Sets a list property of a stored object to the elements of the captured value. The list at the
 * key is fetched, emptied, then filled from index 0 by a list operator, whose result is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class RealmListSetter19(obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>) :
    Function1<RealmAny, Any?> {
    private val obj: RealmObjectReference = obj
    override fun invoke(realmValue: RealmAny): Any {
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear runs first so the list holds only what value supplies.
        RealmInterop.realm_list_clear(listPtr)

        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
        // With the list empty, inserting at 0 keeps the source order, so [x, y, z] stays [x, y,
        // z]. The cast throws if value is null or not a RealmAny.
        val result = operator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
        return result
    }
}
