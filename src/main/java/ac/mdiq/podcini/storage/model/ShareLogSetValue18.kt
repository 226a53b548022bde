/*
 * Sets an object-link property from a RealmAny, moving the held object into the target realm
 * before writing. A managed object is used as is if it has the same realm reference as the target,
 * and an unmanaged one is copied in first. When the RealmAny holds no object, a null object
 * transport is written. The write goes through a temporary native allocator that is freed after
 * the call.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue18 (private val obj: RealmObjectReference<*>, private val key: Long,
                          private val updatePolicy: UpdatePolicy,
                          private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
        ) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails before any copying if the target object is no longer valid.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // Owners must match exactly, so a managed object from any other realm reference is
                // rejected instead of being linked.
                if (valueReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val objectReference = managedValue?.realmObjectReference
        // Holds the native transport struct only for the single setValueTransportByKey call below.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
