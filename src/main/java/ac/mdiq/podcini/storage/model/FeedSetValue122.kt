/*
 * Sets an object-reference field at a column key of a managed object from a RealmAny, and works as
 * a one-argument function. The constructor keeps the target, the key, the update policy and the
 * copy cache. When called, it checks the target and resolves the value to an object of the same
 * realm version, copying it in if it is unmanaged. It then writes that object's reference as a
 * native transport.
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class FeedSetValue122(objRef: RealmObjectReference, key: Long, updatePolicy: UpdatePolicy, cache: Map<*, *>) : (RealmAny) -> Unit {
    private val objRef: RealmObjectReference = objRef

    private val key: Long = key

    private val updatePolicy: UpdatePolicy = updatePolicy

    private val cache: Map<*, *> = cache

    override fun invoke(value: RealmAny) {
        // The target is checked first, so an invalid target fails before any object is copied into
        // the realm.
        objRef.checkValid()
        val mediator: Mediator = objRef.mediator
        val owner: RealmReference = objRef.owner
        // A null result skips the block below, and the field then receives a null reference.
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // A managed object must belong to this realm version; an unmanaged one is copied in first
        if (realmObject != null) {
            val existingReference = realmObject.getRealmObjectReference()
            if (existingReference != null) {
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy replaces the local variable so that the stored object is the one
                // referenced. The update policy decides how a copied object that collides with an
                // existing primary key is treated.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // The transport memory is only needed during the setter call, so the allocator is freed
        // right after it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(objRef, key, allocator.realmObjectTransport(realmObject?.getRealmObjectReference()))
        allocator.free()
    }
}
