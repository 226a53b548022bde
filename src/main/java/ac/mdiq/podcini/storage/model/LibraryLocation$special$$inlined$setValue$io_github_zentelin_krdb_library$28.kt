/*
 * Overwrites a dictionary-valued property of a managed object with the entries of a RealmAny
 * dictionary. invoke fetches the native map for the property and clears it. It then puts every
 * entry through a String-keyed operator over that map. The suppressions open the library's
 * internal declarations.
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
 * Replaces the dictionary property of a managed [RealmObjectReference] with the entries of a [RealmAny] dictionary.
 */
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$28`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first removes keys absent from the new dictionary: an old {a, b} given {b, c}
        // ends as {b, c}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The entries are taken from the constructor's value rather than the argument, and the
        // cast throws when that value is not a RealmAny.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
