/*
 * Acts as a setter callback that replaces a list property of a stored object with the list inside
 * a RealmAny, and returns the result of insertAll.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue83(
    private val obj: RealmObjectReference,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        // Replaces the stored list with the elements of the RealmAny list value
        val list = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Emptying the list first makes the insert at index 0 leave exactly the new elements, with
        // no earlier ones trailing after them.
        RealmInterop.realm_list_clear(list)
        val listOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false
        )

        // The list is taken from the constructor's value. A null value, or one that is not a
        // RealmAny, makes this cast throw before anything is inserted.
        return listOperator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
