/*
 * Overwrites a list property with the elements of the RealmAny list stored at construction: the
 * native list is fetched by property key, cleared, and refilled from index zero by a RealmAny list
 * operator.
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

class PAFeedSpecialSetValue51(private val obj: RealmObjectReference<*>, private val key: Long,
                              private val value: Any,
                              private val updatePolicy: UpdatePolicy,
                              private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, inserting at index zero would leave the old elements after the new
        // ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The stored value must be a RealmAny holding a list, else the cast throws; insertAll's
        // result is returned.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
