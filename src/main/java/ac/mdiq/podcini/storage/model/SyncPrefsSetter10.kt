/*
 * Writes a RealmAny that holds an object, or none, into the object-link property of a managed
 * Realm object given by the column key. The constructor fixes the target object, the key, the
 * update policy and the copy cache. invoke first turns the value into a reference inside the
 * target's realm. It then wraps that reference in a native transport allocated for this call,
 * stores it with setValueTransportByKey, and frees the allocation. The file-level Suppress lets
 * this code call internal members of the library.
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
 * The same cache_10 map goes to copyToRealm on every invoke of one instance, so it is shared
 * across calls rather than made fresh each time.
 */
class SyncPrefsSetter10(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy_10: UpdatePolicy,
    private val cache_10: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    public override fun invoke(realmValue: RealmAny) {
        val valueReference = realmValue.let {
            // A managed object must already belong to this realm; an unmanaged one is copied into it first.
            val realmObject: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
            val update = updatePolicy_10
            val cache = cache_10
            val reference = obj
            // checkValid runs before mediator and owner are read, so an invalid target object
            // fails here, before any copy into its realm is attempted.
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
                            // Owners are compared directly. A managed object read through another
                            // realm reference, such as an older version, is refused with
                            // IllegalArgumentException, and nothing is written.
                            if (objectReference.owner != ownerCopy) {
                                throw IllegalArgumentException(
                                    "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                                )
                            }
                            objectCopy
                        }
                        else -> {
                            // copyToRealm gets a live reference to the target's realm together
                            // with the stored policy and cache, and returns the managed copy that
                            // the link will point to.
                            copyToRealm(mediatorCopy, ownerCopy.asValidLiveRealmReference(), objectCopy, finalPolicy, finalCache)
                        }
                    }
                }
                else -> {
                    // A null object stays null, so valueReference is null and the transport
                    // carries no object for the link.
                    objectCopy
                }
            }
            // The stored reference is either the caller's managed object itself or the copy that
            // was just made.
            processedObject?.getRealmObjectReference()
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(valueReference)
        )
        // The transport's native memory is released only after setValueTransportByKey has
        // returned, so the write reads it while it is still allocated.
        allocator.free()
    }
}
