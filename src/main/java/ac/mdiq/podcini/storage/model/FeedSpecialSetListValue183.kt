/*
 * Replaces one list property of a managed object with the elements of a value held since
 * construction, as an invokable function object; the invoke result is what insertAll on the list
 * operator returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetListValue183 constructor(obj1: RealmObjectReference, key1: Long, value1: Any, updatePolicy1: UpdatePolicy, cache1: Map<Any?, Any?>) : Function1<RealmAny, Any> {
    private val obj: RealmObjectReference = obj1
    private val key: Long = key1
    private val value: Any = value1
    private val updatePolicy: UpdatePolicy = updatePolicy1
    private val cache: Map<Any?, Any?> = cache1
    override fun invoke(realmValue: RealmAny): Any {
        // Replace the stored list with the elements of the given value
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear must come first so that inserting at index 0 yields only the new elements:
        // stored [a, b] with value [c] becomes [c] instead of [c, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
