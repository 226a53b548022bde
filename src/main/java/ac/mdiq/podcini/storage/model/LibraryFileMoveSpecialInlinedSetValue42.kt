/*
 * Stores the object held in a mixed value into an object property of a managed target. A managed
 * element must belong to the target's realm version. An unmanaged one is first copied in with the
 * captured update policy and cache. The resulting reference is then written through a short-lived
 * native allocator.
 */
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

class LibraryFileMoveSpecialInlinedSetValue42(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val helper = RealmObjectHelper
        val reference = this.`$obj`
        val key = this.`$key`
        var element = p1.asRealmObject(BaseRealmObject::class) as BaseRealmObject?
        val updatePolicy = this.`$updatePolicy`
        @Suppress("UNCHECKED_CAST")
        val cache = this.`$cache` as MutableMap<BaseRealmObject, BaseRealmObject>
        // The target is checked before any copy, so an invalid target fails without inserting the
        // element.
        reference.checkValid()
        val mediator = reference.mediator
        val realmReference = reference.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (element != null) {
            val objRef = element.getRealmObjectReference()
            if (objRef != null) {
                // Objects from another realm version are rejected rather than linked, and callers
                // must pass the latest copy.
                if (objRef.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // After this step element points at the managed copy, so the reference taken below
                // is not null.
                element = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        val managedReference = element?.getRealmObjectReference()
        // The allocator only backs the transport for this one write and is freed right after it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        helper.setValueTransportByKey_n3U4PIw(reference, key, allocator.realmObjectTransport_KV5Rrko(managedReference))
        allocator.free()
    }
}
