/*
 * Stores a link to the realm object carried by the given RealmAny in property key of obj. The
 * target is checked for validity first. The linked object must then be owned by the same realm as
 * obj, and an unmanaged one is copied in. Its reference is written as a transport built by a
 * temporary allocator.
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

class PlayQueueObjectWriter150(private val obj: RealmObjectReference,
                               private val key: Long,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before mediator and owner are read, so an invalid obj fails before any object is
        // copied into the realm.
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val existingReference = getRealmObjectReference(value)
            if (existingReference != null) {
                // A managed object whose owner differs from obj's is rejected rather than linked.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being referenced
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value gives a null reference, so the property is written with no link.
        val importedReference = if (value != null) getRealmObjectReference(value) else null

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            allocator.realmObjectTransport_KV5Rrko(importedReference)
        )
        // Freed only after the set call, because the transport passed to it was built by this
        // allocator.
        allocator.free()
    }
}
