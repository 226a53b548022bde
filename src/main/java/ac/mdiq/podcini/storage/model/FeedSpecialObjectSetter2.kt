/*
 * Sets a single object link on one Feed property from a RealmAny: the object is taken as it is
 * when already managed by the Feed's realm reference, copied in when unmanaged, or left null. The
 * resulting reference goes out through a transport allocated for this one call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialObjectSetter2(
    private val obj: RealmObjectReference<Feed>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
        // Validity of the Feed reference is checked first, so an invalid target throws before any
        // copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realm: RealmReference = obj.owner
        val policy = updatePolicy
        // A managed object must belong to this realm version; an unmanaged one is copied in first
        val managedObject: BaseRealmObject? =
            if (value != null) {
                val srcMapping: RealmObjectReference<*>? = value.realmObjectReference
                if (srcMapping != null) {
                    // Owners must match exactly; a managed object whose owner is another realm
                    // reference fails here with the findLatest message.
                    require(srcMapping.owner == realm) {
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\n" +
                            "it."
                    }
                    value
                } else {
                    // An unmanaged object has no realmObjectReference, so it is copied into the
                    // live realm with policy and cache, and the managed copy is what gets linked.
                    copyToRealm(mediator, realm.asValidLiveRealmReference(), value, policy, cache)
                }
            } else {
                null
            }
        val refone: RealmObjectReference<*>? = managedObject?.realmObjectReference
        val refone_mem: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, refone_mem.realmObjectTransport(refone))
        // Freeing runs after the set because the transport passed to setValueTransportByKey lives
        // in this allocator's memory.
        refone_mem.free()
    }
}
