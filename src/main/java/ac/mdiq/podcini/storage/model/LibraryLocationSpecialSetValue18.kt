/*
 * Writes an object reference, given as a RealmAny, into one property of a managed object. A
 * managed argument must have the same owner as the target. An unmanaged one is first copied into
 * the live realm with the given update policy and cache. The managed reference, or null when there
 * is no object, goes through a temporary memory-tracking allocator, is stored under the property
 * key, and the allocator is then freed.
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

class LibraryLocationSpecialSetValue18(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before its owner is read or anything is copied into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (realmObject != null) {
            val objectReference = realmObject.getRealmObjectReference()
            if (objectReference != null) {
                // Managed objects must belong to the same realm version as the target object
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The cache map travels with the copy, so every copy made during one import shares
                // the same map.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // With no object this stays null, and a null reference is still passed on to the setter.
        val managedReference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(managedReference),
            )
        } finally {
            // The allocator only holds the transport for this one write, so it is released as soon as
            // the write ends.
            allocator.free()
        }
    }
}
