/*
 * Overwrites a list-valued property of a managed SubscriptionsPrefs object with the elements of a
 * RealmAny list. It gets the property's native list handle, empties it, and inserts every element
 * from position zero through a RealmAny list operator, passing along the stored update policy and
 * cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValue67(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    // Replaces the stored list with the elements held by the RealmAny value
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer =
            RealmInterop.realm_set_list(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Clearing first is what makes this a replacement: without it the new elements would be
        // inserted in front of the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator =
            realmAnyListOperator(
                obj.mediator,
                obj.owner,
                nativePointer,
                false,
                false,
            )
        // The elements come from the value given to the constructor, and the cast throws if that
        // value is null or not a RealmAny. Inserting at 0 into the emptied list keeps the source
        // order, so [a, b] is stored as [a, b].
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
