/*
 * Writes an object link into one property of a managed object from a RealmAny. The value is read
 * as a realm object; a managed object is linked as is only when its owner matches the target's, an
 * unmanaged one is first copied in, and null leaves the link empty. The reference then goes
 * through a native transport written by key, after which that transport memory is freed.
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

class DownloadResultObjectSetter30(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks the target is still valid before doing any work on it.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner

        // Managed objects must belong to the same realm version, unmanaged ones are copied in first
        val element: BaseRealmObject? = if (realmObject != null) {
            val reference = getRealmObjectReference(realmObject)
            if (reference != null) {
                // A different owner marks an outdated object, which is refused with an exception
                // instead of being linked.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                realmObject
            } else {
                // Copies unmanaged input into the owner's live realm using updatePolicy and cache,
                // so the stored link targets the managed copy.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        } else {
            null
        }
        val elementReference = if (element != null) getRealmObjectReference(element) else null

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(elementReference),
        )
        // Frees the native memory allocated for the transport after the write.
        allocator.free()
    }
}
