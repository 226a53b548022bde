/*
 * Rebuilds a list property of a managed object from a RealmAny list. It gets a native list handle
 * for the property key and empties it. It then inserts every element through a list operator that
 * uses the given update policy and object cache. The file-level suppression lets it call krdb
 * internal interop members directly.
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

// Replaces the list stored under the property key with the elements of the given RealmAny list
class LibraryFolderListSetter39(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means no old elements survive, so inserting at index 0 leaves exactly the
        // new elements in their order.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // The elements come from the constructor's value, not from the invoke argument, and a
        // value that is not a RealmAny fails this cast.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
