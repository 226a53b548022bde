/*
 * Acts as a callback that receives a RealmAny and rewrites a dictionary property of a managed
 * object, and the file-wide suppression gives it access to library internals. invoke gets the
 * native map for the property key, clears it, and refills it through a map operator that takes the
 * update policy and the caller's cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary property with the entries of the given RealmAny dictionary.
class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$168`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the write a full replacement: old keys {a, b} written with {b, c}
        // leave only {b, c}.
        RealmInterop.realm_dictionary_clear(dictionary)
        val proxy: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        // The entries come from the captured value rather than the realmValue argument.
        proxy.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
