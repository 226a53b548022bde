/*
 * Stores an object link in a RealmAny property of a managed object. A call checks that the owning
 * object is still valid. It copies an unmanaged target into the realm and rejects a managed target
 * from a different realm version. It then writes the link through a transport value built by an
 * allocator that lives only for that call.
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

class QueueEntryRealmObjectSetter(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        // If the value holds no object, realmObject stays null and a null link is written below.
        var realmObject: BaseRealmObject? = value.asRealmObject<BaseRealmObject>()
        // Fails before anything is written if the owning object is no longer valid.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (realmObject != null) {
            val existing = realmObject.getRealmObjectReference()
            if (existing != null) {
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy replaces the unmanaged object, so the link written below points
                // at the stored object.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val reference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(reference as RealmObjectInterop?))
        // The allocator is freed right after the write, so the transport value must not be used
        // once this call returns.
        allocator.free()
    }
}
