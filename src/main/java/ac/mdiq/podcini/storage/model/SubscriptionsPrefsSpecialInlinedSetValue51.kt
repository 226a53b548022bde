/*
 * Replaces a list property of a managed object with the elements of the captured RealmAny value.
 * invoke ignores its argument. It gets a native list for the property, clears it, and then inserts
 * every element at index 0 through a RealmAny list operator, returning what insertAll returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$51`(
    private val objRef: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {

    override fun invoke(it: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(objRef.objectPointer, PropertyKey(key))
        // Clearing first makes this a full replacement: an old list of five items and a new list
        // of two leave exactly two.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(objRef.mediator, objRef.owner, nativePointer, false, false)
        // The cast throws ClassCastException if the captured value is not a RealmAny.
        return operator.insertAll(
            0, (value as RealmAny).asList(), updatePolicy, cache
        )
    }
}
