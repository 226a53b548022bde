/*
 * Replaces a list property of a stored object with a captured RealmAny's items, returning what the
 * insert yields. Clearing first and inserting from index 0 keeps the source order and drops every
 * old item.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ListSetter23(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Any {
    override operator fun invoke(realmValue: RealmAny): Any {
        // let, unlike also, hands insertAll's result back as the result of invoke.
        return RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).let {
            RealmInterop.realm_list_clear(it)
            val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, it, false, false)
            // A null or non-RealmAny value makes this cast throw after the clear has already run.
            operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
    }
}
