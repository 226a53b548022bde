/*
 * Links an object into a Volume's column by key. The object taken from the RealmAny must either
 * belong to the same owner as the target or be unmanaged, in which case it is copied into the live
 * realm first. The resulting reference, or null when the RealmAny holds no object, is wrapped in a
 * native transport and written.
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

class VolumeObjectSetterOther(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // The target's validity is checked before its mediator and owner are read or anything is
        // imported.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        if (realmObject != null) {
            val existingReference = realmObject.realmObjectReference
            if (existingReference != null) {
                // Objects managed under another owner, such as an older frozen version, are
                // refused with an exception.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged input is copied in first, honouring updatePolicy and reusing the
                // shared cache, so that a managed reference exists to store.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // Read after the possible copy, so this is the managed object's reference or null.
        val objectReference: RealmObjectReference<out BaseRealmObject>? = realmObject?.realmObjectReference
        // Holds native allocations for the transport until free is called.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(objectReference)
        )
        // Released after the write completes, because the transport has to remain live while it is
        // being set.
        allocator.free()
    }
}
