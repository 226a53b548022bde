/*
 * Overwrites the dictionary property at column key of a managed object with the dictionary held in
 * the captured value. Only value is used, never the realmValue argument.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryLocationMapSetter36 (
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val ptr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // The clear drops every existing key, so the result holds exactly the new entries. An
        // empty source dictionary leaves the property empty.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        // putAll imports object values under updatePolicy, and the cache keeps objects that were
        // already copied from being imported twice.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
