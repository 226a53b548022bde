/*
 * Fills a property with a fresh list copied from a RealmAny. A native list is set on the property
 * and emptied. It is then filled through a list operator that imports elements with the given
 * update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored in the property with the given key by the elements of the list held
 * in [value].
 */
internal class LibraryFolderSetValueLambda11(
    obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any {
    private val obj: RealmObjectReference<*>

    init {
        this.obj = obj
    }

    override fun invoke(realmValue: RealmAny): Any {
        // Sets a list collection on the property and returns its native handle.
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(
            obj.objectPointer,
            key
        )
        // Clearing ensures the result holds only the new elements.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // Inserting from index 0 into the emptied list keeps the source order, and a value that is
        // not a RealmAny throws ClassCastException.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
