/*
 * Acts as a function object that replaces one list property of a managed object. It takes the
 * native list for the property key, empties it, and then inserts every element of the RealmAny
 * list held in value. The update policy and object cache are passed to the list operator for any
 * object elements.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.TypedRealmObject

/**
 * Replaces the list property at [key] with the elements of [value].
 */
class LibraryFileMoveListSetter7(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny) : Any {
        val list = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Emptying the list first makes the result a full replacement rather than an append to the
        // old elements.
        RealmInterop.realm_list_clear(list)
        // Inserting at index 0 into the now-empty list keeps the source order, and whatever
        // insertAll returns becomes this function's result; value must hold a list or the cast
        // throws.
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
