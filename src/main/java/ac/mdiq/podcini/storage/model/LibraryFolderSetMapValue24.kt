/*
 * Replaces a dictionary property of a LibraryFolder with the entries of the RealmAny dictionary
 * given at construction. Each call gets the native dictionary for the key and empties it. It then
 * wraps the dictionary in a String-keyed operator tied to the target's mediator and owner, and
 * copies every entry in using the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.RealmAny

class LibraryFolderSetMapValue24(
    private val `$obj`: RealmObjectReference<LibraryFolder>,
    private val `$key`: Long,
    private val `$value`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: Map<Any?, RealmObjectReference<out Any>>
): Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        var nativePtr2: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first means keys missing from the new dictionary are not kept: an old {a, b}
        // with a new {b, c} ends as {b, c}.
        RealmInterop.realm_dictionary_clear(nativePtr2)

        val dictionaryOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(
                `$obj`.mediator,
                `$obj`.owner,
                nativePtr2,
                false,
                false
        )

        // Throws ClassCastException if the stored value is not a RealmAny.
        val boxedValue = (`$value` as RealmAny).asDictionary()
        dictionaryOperator.putAll(
                boxedValue,
                `$updatePolicy`,
                `$cache`
        )
    }
}
