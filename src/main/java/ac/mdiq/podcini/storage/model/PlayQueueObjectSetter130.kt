/*
 * Sets a link property of a PlayQueue object from a RealmAny that holds an object or nothing. A
 * managed object is linked as it is, but only when it has the same owner as the target. An
 * unmanaged object is first copied into the live Realm with updatePolicy and cache, and a null
 * value clears the link.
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

/**
 * Copies an unmanaged object into the Realm before setting it as the link value at [key].
 */
class PlayQueueObjectSetter130(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // Checks that the target object is still valid before any copying is done.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        val managedValue = value?.let {
            val reference = it.realmObjectReference
            // A non-null reference means the object is already managed.
            if (reference != null) {
                // Managed objects must belong to the same Realm version as the target
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        // The allocator backs the native transport that carries the link reference, and it is
        // freed right after the write.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(managedValue?.realmObjectReference))
        allocator.free()
    }
}
