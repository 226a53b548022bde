/*
 * Replaces a string-keyed dictionary property on a managed object with entries captured at
 * construction, packaged as a one-argument function. The order is fixed: fetch the native map
 * handle, clear it, wrap it in an operator, then copy the entries in.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored in the property at [key] with the entries of [value].
 */
class AutoDLEQInlinedSetter8(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the later putAll a full replacement rather than a merge into old
        // entries.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator =  realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false)
        // Entries come from the constructor's value, not from realmValue, and the cast throws if
        // value is null or not a RealmAny.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
