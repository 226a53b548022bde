/*
 * Replaces a dictionary property of a managed object with the dictionary inside the captured
 * value. Construction fixes the target, key, value, update policy and cache. invoke gets a
 * dictionary handle for the property, clears it and puts every captured entry through the map
 * operator with that policy and cache.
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

class MediaTagStateSetValue36 : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing ensures old keys do not linger: existing {a:1, b:2} with captured {b:3} ends as
        // {b:3}, not {a:1, b:3}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // Replaces the dictionary content with the captured value, not with the argument
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }

    constructor(obj: RealmObjectReference<*>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: UnmanagedToManagedObjectCache) {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    internal val obj: RealmObjectReference<*>
    internal val key: Long
    internal val value: Any?
    internal val updatePolicy: UpdatePolicy
    internal val cache: UnmanagedToManagedObjectCache
}
