/*
 * Replaces a managed object's list property, found by its column key, with the elements of a
 * RealmAny list, as a callback taking a RealmAny. The list is fetched, emptied, then refilled from
 * the start through a list operator tied to the object's mediator and realm.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under the given key with the elements of the RealmAny list value
class AppPrefsListSetter99(private val obj: RealmObjectReference, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val listPointer = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list(obj.objectPointer, key)
        // Without this clear, the elements inserted at index 0 would be followed by the previous
        // contents.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(listPointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, listPointer, false, false)
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
