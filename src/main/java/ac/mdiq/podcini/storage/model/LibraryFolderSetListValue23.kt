/*
 * Replaces a list property of a LibraryFolder with the elements of the RealmAny list given at
 * construction. Each call gets the native list for the key, empties it, and inserts the new
 * elements, returning the result of the insert.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.RealmAny

class LibraryFolderSetListValue23(
    private val `$obj`: RealmObjectReference<LibraryFolder>,
    private val `$key`: Long,
    private val `$value`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: Map<Any?, RealmObjectReference<out Any>>
): Function1<RealmAny, Any?> {
    override operator fun invoke(realmValue: RealmAny): Any? {
        var nativePtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first makes this a replacement rather than a merge: an existing [x, y, z] with
        // source [a, b] ends as [a, b].
        RealmInterop.realm_list_clear(nativePtr)

        val listOperator = realmAnyListOperator(
                `$obj`.mediator,
                `$obj`.owner,
                nativePtr,
                false,
                false
        )
        // Inserting at index 0 into the emptied list keeps the source order, and a stored value
        // that is not a RealmAny throws ClassCastException here.
        return listOperator.insertAll(
                0,
                (`$value` as RealmAny).asList(),
                `$updatePolicy`,
                `$cache`
        )
    }
}
