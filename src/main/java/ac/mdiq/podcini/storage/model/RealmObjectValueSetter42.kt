/*
 * Points a link property of a managed object at the object inside the RealmAny argument. Objects
 * not yet managed are copied into the realm through copyToRealm with the stored policy and cache.
 * Managed objects must share the owner's realm reference, or the call throws. The link is then
 * written as a native transport value built by a memory-tracking allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class RealmObjectValueSetter42(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        // A null object here leaves linkedRealmObject null, so the property is written with a null
        // link.
        var linkedRealmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked before the mediator and owner are used for the copy or the
        // comparison.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        if (linkedRealmObject != null) {
            val existingRef = linkedRealmObject.realmObjectReference
            if (existingRef != null) {
                // A managed object must belong to the same realm version as the owner
                if (existingRef.owner != realmReference) {
                    // Rejects a managed object whose owner reference differs from this object's,
                    // such as one from another realm version.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy uses a live reference to the realm. The cache maps each source object
                // to its managed copy, so repeated references share one copy.
                linkedRealmObject = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), linkedRealmObject, updatePolicy, cache)
            }
        }
        val linkRef: RealmObjectReference<*>? = linkedRealmObject?.realmObjectReference

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The try/finally frees the allocator even when setValueTransportByKey throws, so the
        // native memory is released either way.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(linkRef))
        } finally {
            allocator.free()
        }
    }
}
