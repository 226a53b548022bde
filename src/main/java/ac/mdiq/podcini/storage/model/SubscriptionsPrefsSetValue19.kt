/*
 * Replaces the list stored in a RealmAny field of a SubscriptionsPrefs object with the list held
 * by the captured value. invoke sets the field to a native list, clears it, and inserts every
 * element starting at index zero, so the field holds exactly the new elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValue19(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectInterop>
) : (RealmAny) -> Any {
    override fun invoke(p1: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(ptr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // value must be a RealmAny holding a list, or the cast throws ClassCastException;
        // insertAll's result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
