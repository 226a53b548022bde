/*
 * Stores a single object link in a Volume's column. The RealmAny is unwrapped to an object, which
 * is either checked against the target's owner or copied into the live realm first. A native
 * transport is then built from its reference and written by column key. When the RealmAny holds no
 * object, the transport is built from a null reference.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class VolumeObjectSetter(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // Runs before any copy so that the target is confirmed usable before the realm is touched.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        if (realmObject != null) {
            val existingReference = realmObject.realmObjectReference
            if (existingReference != null) {
                // A managed object whose owner differs from the target's owner is rejected rather
                // than linked across realm versions.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An unmanaged object has no reference yet, so it is inserted into the live realm
                // with updatePolicy and the cache, and the managed copy replaces it.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // The reference is only read after the copy step, so it points at the managed object that
        // is being linked.
        val objectReference: RealmObjectReference<out BaseRealmObject>? = realmObject?.realmObjectReference
        // The allocator owns the native memory behind the transport passed to the setter.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(objectReference)
        )
        // Freed only after the value has been set, since the transport must stay valid during the
        // write.
        allocator.free()
    }
}
