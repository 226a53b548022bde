/*
 * Replaces a list-typed Episode property with the list inside the captured RealmAny. The native
 * list is fetched by property key and cleared. The captured elements are then inserted from
 * position 0 by a RealmAny list operator that uses the given update policy and copy cache.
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

internal class EpisodeListFromRealmAnyAlt(
        private val obj: RealmObjectReference<Episode>,
        private val productIndex: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {

    override fun invoke(realmValue: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(productIndex))
        // Emptying first means old elements such as [a, b] do not remain ahead of or behind the
        // new ones.
        RealmInterop.realm_list_clear(ptr)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        // The result of insertAll is handed back as this function's return value.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
