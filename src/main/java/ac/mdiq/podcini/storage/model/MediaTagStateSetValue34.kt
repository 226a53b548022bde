/*
 * Stores a realm object, unwrapped from the RealmAny argument, into the property at the stored key
 * of a managed target. Before writing, invoke confirms the target is valid and that the object
 * shares the target's realm reference. A managed object from elsewhere throws, while an unmanaged
 * one is first copied in using the stored update policy and cache. Its reference then travels
 * through a native transport that is always freed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MediaTagStateSetValue34 : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var inputObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Comes before reading mediator and owner, so an invalid target is checked before any copy
        // or write happens.
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        val specificCtxCache = cache
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        if (inputObject != null) {
            val objectReference: RealmObjectReference<*>? =
                inputObject.getRealmObjectReference()
            if (objectReference != null) {
                // Only an object owned by exactly this realm reference passes; any other owner
                // throws IllegalArgumentException and nothing is written.
                if (objectReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                inputObject = copyToRealm(
                    mediator,
                    realmReference.asValidLiveRealmReference(),
                    inputObject,
                    updatePolicy,
                    specificCtxCache
                )
            }
        }
        // Fetched after the possible copy, so the managed copy's reference is used. A null object
        // gives a null reference.
        val inputRef = inputObject?.getRealmObjectReference()
        val allocator = JvmMemTrackingAllocator()
        try {
            val ref = allocator.realmObjectTransport(inputRef)
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), ref)
        } finally {
            // Freed in finally, so transport memory is released even if the write throws.
            allocator.free()
        }
    }

    constructor(obj: RealmObjectReference<*>, key: Long, updatePolicy: UpdatePolicy, cache: UnmanagedToManagedObjectCache) {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    internal val obj: RealmObjectReference<*>
    internal val key: Long
    internal val updatePolicy: UpdatePolicy
    internal val cache: UnmanagedToManagedObjectCache
}
