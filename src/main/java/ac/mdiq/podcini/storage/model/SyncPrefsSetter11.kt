/*
 * Replaces the whole list property at the column key with the list held in value. It gets the
 * native list, clears it, and inserts every element of value from index 0 with the stored policy
 * and cache, returning what insertAll returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsSetter11(private val obj: RealmObjectReference, private val key: Long, private val value: Any,
                        private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any? {
    public override fun invoke(realmValue: RealmAny): Any? {
        val nativeList = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes this a replacement, not an append: old [a, b] plus new [c] gives
        // [c].
        RealmInterop.realm_list_clear(nativeList)
        val list = realmAnyListOperator(obj.mediator, obj.owner, nativeList, false, false)
        // value must be a RealmAny holding a list; the cast fails otherwise.
        return list.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
