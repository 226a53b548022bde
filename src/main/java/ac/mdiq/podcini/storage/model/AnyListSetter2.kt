/*
 * Overwrites one list property of a managed object with the elements of a RealmAny fixed at
 * construction. Each invoke gets the native list for the property key, clears it, and wraps it in
 * a RealmAny list operator that inserts the new elements from the start.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter for lists of [[RealmAny]] as [[RealmAnyList]].
 */
class AnyListSetter2(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(list)
        val listOperator = realmAnyListOperator(obj.mediator, obj.owner, list, false, false)
        // The cast throws unless value is a non-null RealmAny, and by that point the list has
        // already been cleared.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
