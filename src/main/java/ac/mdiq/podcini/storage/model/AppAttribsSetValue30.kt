/*
 * Links one AppAttribs object property, addressed by numeric key, to the object carried in a
 * RealmAny. The target is checked for validity. A managed object must share the target's realm
 * reference, and an unmanaged one is copied in with the given policy and cache. The resulting
 * reference is then written through a short-lived native allocator. Suppressing visibility errors
 * lets the file reach the library's internal helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppAttribsSetValue30(obj: RealmObjectReference<AppAttribs>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val updatePolicy = updatePolicy
    private val cache = cache

    override fun invoke(realmValue: RealmAny) {
        var objValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This validity check precedes reading mediator and owner, so an invalid target fails
        // before any copy happens.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (objValue != null) {
            val realmObjectReference = objValue.getRealmObjectReference()
            if (realmObjectReference != null) {
                // Objects from another realm reference are refused here rather than being linked
                // across versions.
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                objValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), objValue, updatePolicy, cache)
            }
        }
        val reference = objValue?.getRealmObjectReference()
        // The allocator owns the native transport memory until free() below, which has to follow
        // the set call.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        allocator.free()
    }
}
