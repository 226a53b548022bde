/*
 * Writes a RealmAny that holds an object, or none, into the object-link property at key of a
 * managed Realm object. invoke resolves the value to a reference in the target's realm, copying an
 * unmanaged object in with the stored policy and cache. It then places that reference in a
 * transport from a per-call allocator, writes it under PropertyKey(key), and frees the allocator.
 * Suppress grants access to the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * obj is typed as a reference to any BaseRealmObject subtype. updatePolicy_18 and cache_18 matter
 * only when a copy is made, and the cache map is shared by all invoke calls of one instance.
 */
class SyncPrefsSetter18(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long,
                        private val updatePolicy_18: UpdatePolicy, private val cache_18: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    public override fun invoke(realmValue: RealmAny) {
        val valueReference = realmValue.let {
            // A managed object must already belong to this realm; an unmanaged one is copied into it first.
            val realmObject: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
            val update = updatePolicy_18
            val cache = cache_18
            val reference = obj
            // Validating the target before reading mediator and owner means an invalid object
            // throws at once, before anything is copied or written.
            reference.checkValid()
            val mediator = reference.mediator
            val owner = reference.owner
            val cacheCopy = cache
            val policyCopy = update
            val objectCopy =
                realmObject
            val mediatorCopy = mediator
            val finalPolicy = policyCopy
            val ownerCopy = owner
            val finalCache = cacheCopy

            val processedObject = when {
                objectCopy != null -> {
                    val objectReference: RealmObjectReference<out BaseRealmObject>? = objectCopy.getRealmObjectReference()
                    when {
                        objectReference != null -> {
                            // A managed value whose owner differs from the target's, such as one
                            // read in an earlier version, is refused with
                            // IllegalArgumentException, and the link is left unchanged.
                            if (objectReference.owner != ownerCopy) {
                                throw IllegalArgumentException(
                                    "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                                )
                            }
                            objectCopy
                        }
                        else -> {
                            // Imports the unmanaged object into the target's live realm and
                            // returns the managed copy, using the stored policy and cache.
                            copyToRealm(mediatorCopy, ownerCopy.asValidLiveRealmReference(), objectCopy, finalPolicy, finalCache)
                        }
                    }
                }
                else -> {
                    // A null object passes through as null, so the transport below carries no
                    // object for the link.
                    objectCopy
                }
            }
            // Either the caller's managed object or the fresh copy becomes the linked reference.
            processedObject?.getRealmObjectReference()
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The raw Long key is wrapped in PropertyKey for this overload of setValueTransportByKey.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(valueReference))
        // The allocator's native memory is freed only after the write has returned, so the
        // transport stays valid while it is read.
        allocator.free()
    }
}
