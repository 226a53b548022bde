/*
 * Replaces a mixed property's contents with a managed list holding the elements of the RealmAny
 * list given at construction. invoke turns the property into a list, empties it, then inserts
 * every element from index 0, passing updatePolicy and cache to the insert.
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

/** Hack to copy the elements of the RealmAny list into a managed list when writing a list into a mixed fields **/
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$199`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val value: Any?,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val mediator = obj.mediator
        val owner = obj.owner
        // The returned native pointer refers to the list now stored in the property, and the clear
        // and insert below both act on it.
        val objectPointer =
            RealmInterop.realm_set_list(
                obj.objectPointer,
                PropertyKey(key),
            )
        RealmInterop.realm_list_clear(objectPointer)
        // Inserting [a, b, c] at 0 into the emptied list gives [a, b, c], and insertAll's result
        // is what invoke returns. value must be a RealmAny or the cast throws.
        return realmAnyListOperator(mediator, owner, objectPointer, false, false)
            .insertAll(
                0,
                (value as RealmAny).asList(),
                updatePolicy,
                cache
            )
    }
}
