/*
 * Replaces a list property of a managed object with the elements of a RealmAny list. Each call
 * gets a native list handle for the property and empties it. It then inserts the elements through
 * a RealmAny list operator and returns what insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue231(
    private val objRef: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {

    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(objRef.objectPointer, key)
        // Clearing first makes this a replacement. Without it, the new elements would be added
        // after the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
            objRef.mediator,
            objRef.owner,
            nativePointer,
            false,
            false
        )
        // The elements come from the value captured at construction, which must be a RealmAny list
        // or the cast throws. Inserting at index 0 into the empty list keeps their order, so [a,
        // b] is stored as [a, b].
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
