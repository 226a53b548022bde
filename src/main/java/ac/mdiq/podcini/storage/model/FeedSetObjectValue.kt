/*
 * Writes a realm object link into one column of a managed Feed, with the column given by key.
 * invoke takes the object out of a RealmAny and checks that the Feed reference is still valid. A
 * managed value must then share the Feed's realm owner, while an unmanaged value is first copied
 * into that realm using the stored update policy and copy cache. The resulting object reference is
 * turned into a transport value with a temporary allocator and set on the Feed by key.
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

class FeedSetObjectValue(private val reference: RealmObjectReference<Feed>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        reference.checkValid()
        val referenceMediator = reference.mediator
        val referenceOwner = reference.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        if (value != null) {
            val objRef: RealmObjectReference<*>? = value.realmObjectReference
            if (objRef != null) {
                // The owners are compared by equality, so an object read from an older or
                // different realm instance fails here with IllegalArgumentException before
                // anything is written.
                require(objRef.owner == referenceOwner) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // The cache map is passed straight to copyToRealm, so callers that share one map
                // also share its record of objects already copied.
                value = copyToRealm(referenceMediator, referenceOwner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objRef: RealmObjectReference<*>? = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(reference,
                key,
                allocator.realmObjectTransport(objRef))
        // The allocator serves only this one write and is freed after setValueTransportByKey
        // returns.
        allocator.free()
    }
}
