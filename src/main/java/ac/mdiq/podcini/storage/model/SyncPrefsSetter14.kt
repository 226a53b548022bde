/*
 * Writes a RealmAny that holds an object, or none, into the object-link property at the column key
 * of a managed Realm object. invoke turns the value into a reference in the target's realm,
 * copying it in when needed. It wraps that reference in a transport from a per-call allocator,
 * writes it with setValueTransportByKey, and then frees the allocator. The Suppress annotation
 * allows calls into library internals.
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * updatePolicy_14 and cache_14 are only read when an unmanaged object is copied in, and the same
 * cache map is reused across every invoke of one instance.
 */
class SyncPrefsSetter14(private val obj: RealmObjectReference, private val key: Long,
                        private val updatePolicy_14: UpdatePolicy, private val cache_14: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    public override fun invoke(realmValue: RealmAny) {
        val valueReference = realmValue.let {
            // A managed object must already belong to this realm; an unmanaged one is copied into it first.
            val realmObject: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
            val update = updatePolicy_14
            val cache = cache_14
            val reference = obj
            // The target must still be valid before its mediator and owner are read; an invalid
            // target throws here, before any copy is made.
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
                    val objectReference: RealmObjectReference? = objectCopy.getRealmObjectReference()
                    when {
                        objectReference != null -> {
                            // An object that is managed but owned by another realm reference, for
                            // instance an older version, is rejected with
                            // IllegalArgumentException, so the property keeps its old link.
                            if (objectReference.owner != ownerCopy) {
                                throw IllegalArgumentException(
                                    "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                                )
                            }
                            objectCopy
                        }
                        else -> {
                            // Makes the managed copy inside the target's live realm; the policy
                            // and cache are passed along unchanged.
                            copyToRealm(mediatorCopy, ownerCopy.asValidLiveRealmReference(), objectCopy, finalPolicy, finalCache)
                        }
                    }
                }
                else -> {
                    // With no object, the result stays null, and the transport written below holds
                    // no object.
                    objectCopy
                }
            }
            // This is the reference that gets linked: the caller's own managed object, or the new
            // copy.
            processedObject?.getRealmObjectReference()
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(valueReference))
        // Frees the native memory of the transport once the write has returned.
        allocator.free()
    }
}
