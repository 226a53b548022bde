/*
 * Replaces a list property of a managed object with the elements of the RealmAny held in value.
 * The native list at the property key is set and emptied. A RealmAny list operator then inserts
 * every element from index 0, passing the update policy and cache on, and that insert's result is
 * returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class LibraryLocationSpecialSetValue15(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, key)
        // Clearing first ensures no old element survives next to the new ones.
        RealmInterop.realm_list_clear(nativePointer)
        val realmAnyListOperator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false,
        )
        // value must be a RealmAny, or this cast throws ClassCastException.
        return realmAnyListOperator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
