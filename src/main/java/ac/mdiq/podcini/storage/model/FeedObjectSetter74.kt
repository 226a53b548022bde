/*
 * Sets a single object-link property on a stored object from a RealmAny value. invoke first checks
 * that the owning object is valid, then makes sure the linked object belongs to the same owner: a
 * managed object with another owner is rejected, while an unmanaged one is first copied in with
 * the given update policy and cache. The resulting reference is wrapped in a transport from a
 * tracking allocator and written by property key, and the allocator is then freed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedObjectSetter74(private val obj: RealmObjectReference<*>,
                         private val key: Long,
                         private val updatePolicy: UpdatePolicy,
                         private val cache: MutableMap<BaseRealmObject, BaseRealmObject>)
    : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // target is reassigned below when an unmanaged object has to be replaced by its stored
        // copy.
        var target: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val owner = obj.owner
        if (target != null) {
            val managedReference = target.realmObjectReference
            if (managedReference != null) {
                if (managedReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm first
                target = copyToRealm(obj.mediator, owner.asValidLiveRealmReference(), target, updatePolicy, cache)
            }
        }
        // When target is null, targetReference is null and that null is what goes into the
        // transport for the write.
        val targetReference = target?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(targetReference))
        // The allocator is freed only after the write, because the transport passed to
        // setValueTransportByKey was allocated from it.
        allocator.free()
    }
}
