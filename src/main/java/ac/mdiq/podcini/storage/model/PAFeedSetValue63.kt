/*
 * Replaces the whole contents of one RealmAny list property on a managed PAFeed with the list held
 * by the value given at construction, and returns what insertAll returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedSetValue63(private val obj: RealmObjectReference<PAFeed>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the insert at index 0 a full replacement: old [a, b] plus new [c]
        // gives [c], not [c, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        // value must be a RealmAny, or this cast throws ClassCastException.
        return realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
