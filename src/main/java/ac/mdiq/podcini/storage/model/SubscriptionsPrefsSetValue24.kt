/*
 * Replaces the dictionary stored in a RealmAny field of a SubscriptionsPrefs object with the
 * dictionary held by the captured value. invoke sets the field to a native dictionary, clears it,
 * and puts every entry through a String-keyed map operator, so only the new entries remain.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValue24(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectInterop>
) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(ptr)
        val operator = realmAnyMapOperator<String>(obj.mediator, obj.owner, ptr, false, false)
        // value must be a RealmAny holding a dictionary, or the cast throws ClassCastException.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
