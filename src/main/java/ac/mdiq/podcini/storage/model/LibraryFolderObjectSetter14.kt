/*
 * Sets an object link field from a RealmAny. The value is unwrapped as a Realm object and checked
 * against the target's realm. If it is unmanaged, it is imported with the stored update policy and
 * cache. The reference of the resulting managed object is then written under the column key
 * through a native transport whose memory is tracked by an allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderObjectSetter14(obj: RealmObjectReference, key: Long, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        val objRef = realmValue.asRealmObject(BaseRealmObject::class).let { it ->
            obj.checkValid()
            val mediator = obj.mediator
            val reference = obj.owner
            if (it != null) {
                val existingRef = it.realmObjectReference
                if (existingRef != null) {
                    // Rejects, with IllegalArgumentException, a managed object whose owner is not
                    // the target's owner, as happens with an outdated version.
                    require(existingRef.owner == reference) {
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    }
                    // An object already managed in the right realm is linked as it is, without
                    // being copied.
                    it
                } else {
                    // Unmanaged objects are imported into the realm first
                    copyToRealm(mediator, reference.asValidLiveRealmReference(), it, updatePolicy, cache)
                }
            } else {
                // When the RealmAny holds no object, objRef stays null and a null link transport
                // is written.
                null
            }
        }?.realmObjectReference
        // This allocator tracks the native memory for the transport value, and it is freed after
        // the write.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(objRef)
        )
        allocator.free()
    }
}
