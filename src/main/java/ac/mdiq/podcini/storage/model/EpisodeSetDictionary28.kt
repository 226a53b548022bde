/*
 * Supplies a callback that rewrites a dictionary property of a live object in place. It fetches
 * the native dictionary by key, empties it, and then refills it through a RealmAny map operator.
 * The file-level suppression allows calls into internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under [key] with the entries of [value].
class EpisodeSetDictionary28(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first removes any keys that [value] does not contain.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast needs a non-null RealmAny that holds a dictionary; any other value throws, and
        // by then the clear has already run.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache);
    }
}
