/*
 * Overwrites one dictionary property of a managed object with the entries of a value captured at
 * construction, wrapped as a function object; updatePolicy and cache are passed on to putAll
 * unchanged.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetMapValue180 constructor(obj1: RealmObjectReference, key1: Long, value1: Any, updatePolicy1: UpdatePolicy, cache1: Map<Any?, Any?>) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference = obj1
    private val key: Long = key1
    private val value: Any = value1
    private val updatePolicy: UpdatePolicy = updatePolicy1
    private val cache: Map<Any?, Any?> = cache1
    override fun invoke(realmValue: RealmAny): Unit {
        // Replace the stored dictionary with the entries of the given value
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first removes keys that the new value lacks: stored {x: 1, y: 2} with value {y:
        // 3} ends as {y: 3}, not {x: 1, y: 3}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
