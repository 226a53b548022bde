/*
 * Overwrites one list property of a stored object with the elements of the RealmAny list held in
 * value. The native list is fetched, emptied, then refilled from index zero.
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

class EpisodeSetValue207(
        private val obj: RealmObjectReference<*>,
        private val key: Long,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val ptr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying before the insert means old elements never remain, so a stored [a, b] set to
        // [c] becomes [c], not [c, a, b].
        RealmInterop.realm_list_clear(ptr)
        val realmAnyList = realmAnyListOperator(obj.mediator, obj.owner, ptr, false, false)
        return realmAnyList.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
