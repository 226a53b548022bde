/*
 * Links property key of obj to the realm object inside the given RealmAny, or clears the link when
 * there is none. After a validity check, a managed object from another owner is refused and an
 * unmanaged one is copied in with the update policy and cache. The resulting reference is then
 * written through a transport from a temporary allocator.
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

class PlayQueueObjectWriter154(private val obj: RealmObjectReference,
                               private val key: Long,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checked first so an invalid obj throws before copyToRealm can add anything.
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val existingReference = getRealmObjectReference(value)
            if (existingReference != null) {
                // Only objects owned by obj's own owner may be linked, and any other managed
                // object throws here.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being referenced
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // The reference of the managed or just-copied object, or null when the RealmAny held none.
        val importedReference = if (value != null) getRealmObjectReference(value) else null

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            allocator.realmObjectTransport_KV5Rrko(importedReference)
        )
        // Released after the write, since the transport used by the set call came from this
        // allocator.
        allocator.free()
    }
}
