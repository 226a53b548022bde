/*
 * Links the object held in a mixed value into an object property of a managed target. A managed
 * element from another realm version is rejected. An unmanaged element is copied in first using
 * the captured update policy and cache. The managed reference, or null, is then passed through a
 * temporary native allocator to the write.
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

class LibraryFileMoveSpecialInlinedSetValue46(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val helper = RealmObjectHelper
        val reference = this.`$obj`
        val key = this.`$key`
        var element = p1.asRealmObject(BaseRealmObject::class) as BaseRealmObject?
        val updatePolicy = this.`$updatePolicy`
        @Suppress("UNCHECKED_CAST")
        val cache = this.`$cache` as MutableMap<BaseRealmObject, BaseRealmObject>
        // Validity is checked before copying, so an invalid target throws before the element is
        // inserted.
        reference.checkValid()
        val mediator = reference.mediator
        val realmReference = reference.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (element != null) {
            val objRef = element.getRealmObjectReference()
            if (objRef != null) {
                // The owner comparison throws for an object read at a different realm version, and
                // callers are told to use findLatest first.
                if (objRef.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // element is replaced by its managed copy, so the reference taken below is not
                // null.
                element = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        val managedReference = element?.getRealmObjectReference()
        // The allocator only backs the transport for this single write and is freed directly after
        // it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        helper.setValueTransportByKey_n3U4PIw(reference, key, allocator.realmObjectTransport_KV5Rrko(managedReference))
        allocator.free()
    }
}
