/*
 * Overwrites a list property of a managed object with the list held in a RealmAny. The native list
 * at key is fetched and cleared, and a list operator then inserts every element from position 0.
 * The result of insertAll is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ListValueSetter47(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>
) : (RealmAny) -> Any {
    /**
     * The parameter is ignored. value supplies the elements and must be a RealmAny wrapping a
     * list, otherwise the cast fails.
     */
    override fun invoke(realmAny: RealmAny): Any {
        val ptr = RealmInterop.realm_set_list(this.obj.objectPointer, this.key)
        // Without this clear, the elements from the last write would remain after the newly
        // inserted ones.
        RealmInterop.realm_list_clear(ptr)
        val nestedOperator: RealmAnyListOperator = realmAnyListOperator(this.obj.mediator, this.obj.owner, ptr, false, false)
        return nestedOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
