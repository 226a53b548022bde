/*
 * Overwrites one list property of a managed Episode with the list carried in the RealmAny captured
 * at construction. On invoke, it gets the native list for the property key and empties it. It then
 * inserts the captured elements through a list operator tied to the object's mediator and owning
 * realm, and returns that operator's result.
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

// Replaces the list stored under the property with the captured RealmAny list
internal class EpisodeListFromRealmAny(
        private val obj: RealmObjectReference<Episode>,
        private val productIndex: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {

    override fun invoke(realmValue: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(productIndex))
        // Clearing before insertion makes the stored list equal the captured one, not an extension
        // of it.
        RealmInterop.realm_list_clear(ptr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // Inserting at index 0 into the empty list keeps the captured order: [x, y] is stored as
        // [x, y]. The cast throws unless value is a non-null RealmAny.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
