/*
 * Writes a RealmAny list into a property of a stored object: once built with the target, property
 * key, new value, policy and cache, invoking it fetches the native list, empties it and inserts
 * the new elements.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored under [key] of [obj] with the elements of the RealmAny list in [value].
 */
class AppPrefsRealmAnyListSetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))

        // Cleared first so the property ends up holding only the new elements, not the old ones
        // followed by the new.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Elements come from value, which must be a RealmAny or the cast throws; inserting at 0
        // into the emptied list keeps their order.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
