// Relies on the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter callback that replaces a list property, chosen by its numeric key, with the list held in
 * the value given at construction. The invoke argument is not read. The elements come from that
 * stored value.
 */
internal class EpisodeSetValue47(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        // Gets a native handle to a list stored in the property at key on the referenced object.
        val nativePtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The list is cleared before inserting, so after the insert at index 0 it holds exactly
        // the new elements, with none left over from before.
        RealmInterop.realm_list_clear(nativePtr)
        // The operator wraps the native list with the object's mediator and owning realm, so
        // elements can move between Kotlin and native form.
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )

        // The stored value must be a RealmAny holding a list, or the cast fails. The operator's
        // result is returned as Any to fit the function type.
        return operator.insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
