/*
 * A callable bound to a managed object's reference, one property key and a value: invoking it gets
 * the native list for that key, empties it, and refills it through a RealmAny list operator with
 * the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under the key with the elements of the captured RealmAny value
class PAFeedRealmAnyListSetter23(
        private val objRef: RealmObjectReference<BaseRealmObject>,
        private val  key: PropertyKey,
        private val  value: Any?,
        private val  updatePolicy: UpdatePolicy,
        private val  cache: Map<*, *>
) : Function1<RealmAny, Any?> {
    /**
     * The argument is ignored; the elements come from the captured value, so a value that is not a
     * non-null RealmAny makes the cast below throw.
     */
    override fun invoke(it: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(objRef.objectPointer, key)
        // Clearing first leaves only the new elements in the list, and inserting at index 0 into
        // the empty list keeps their order.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
                objRef.mediator,
                objRef.owner,
                nativePointer, false, false
        )
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
