/*
 * Fills a property with a fresh dictionary copied from a RealmAny. A native dictionary is set on
 * the property and emptied. It is then filled through a String-keyed map operator using the given
 * update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored in the property with the given key by the entries of the
 * dictionary held in [value].
 */
internal class LibraryFolderSetValueLambda12(
    obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<*>

    init {
        this.obj = obj
    }

    override fun invoke(realmValue: RealmAny) {
        // Sets a dictionary collection on the property and returns its native handle.
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            key
        )
        // Clearing leaves only the copied entries afterwards.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // A value that is not a RealmAny throws ClassCastException before any entry is written, by
        // which point the dictionary has already been set and cleared.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
