/*
 * Sets an object-link property of a managed object from a RealmAny that may wrap a Realm object.
 * An unmanaged object is first copied into the target's realm, and a managed one must belong to
 * the same realm version as the target. The resulting reference is then written through a
 * transport built by a short-lived allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue238(
        private val obj: RealmObjectReference,
        private val key: Long,
        private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // Fails before any work if the target object is no longer valid.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // When realmObject is null, both checks are skipped and a null reference is written, which
        // clears the link.
        if (realmObject != null) {
            val existingReference: RealmObjectReference? = getRealmObjectReference(realmObject)
            if (existingReference != null) {
                // A managed object has to come from the same realm version as the target
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy, not the caller's unmanaged object, is what gets linked, so its
                // reference is non-null below.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val reference: RealmObjectReference? = realmObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(reference as RealmObjectInterop?))
        // Freed only after the write, because the transport built from this allocator has to stay
        // valid until setValueTransportByKey has used it.
        allocator.free()
    }
}
