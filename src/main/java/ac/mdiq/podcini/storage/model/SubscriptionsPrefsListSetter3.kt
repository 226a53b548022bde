/*
 * Replaces a list property held as RealmAny on a managed object: it gets the list at the key,
 * empties it, and inserts the elements of the constructor's value from index zero, passing on the
 * update policy and copy cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST", "ObjectLiteralToLambda")
class SubscriptionsPrefsListSetter3(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(value: RealmAny): Any {
        val listPt = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first makes the write a full replacement; without it the new elements would sit
        // ahead of the old ones.
        RealmInterop.realm_list_clear(listPt)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, listPt, false, false)
        return operator.insertAll(0, (this.value as RealmAny).asList(), updatePolicy, cache)
    }
}
