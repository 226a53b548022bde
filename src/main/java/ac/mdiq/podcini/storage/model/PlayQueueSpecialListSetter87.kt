/*
 * Replaces the list in one property of a managed PlayQueue: invoke gets the native list at key,
 * empties it, then inserts the elements of value from index 0, so the property holds exactly those
 * elements in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored in the property with the given key by the elements of [value].
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$87`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Without this clear, inserting at index 0 would only put the new elements ahead of the
        // old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a RealmAny, or the cast throws before anything is inserted.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
