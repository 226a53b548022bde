/*
 * Writes the object held in a RealmAny, or null, into an object-link property of a managed
 * SubscriptionLog. It first confirms that the target is still valid. It then makes sure the object
 * is managed by the same realm owner, copying an unmanaged object in, and passes that object's
 * reference through a temporary allocator to setValueTransportByKey. The allocator is freed once
 * the value has been set.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("INVISIBLE_MEMBER")
internal class RealmAnyObjectSetter(
    private val obj: RealmObjectReference<SubscriptionLog>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // The validity check runs before any copy, so nothing is imported on behalf of an invalid
        // target.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managed = value?.let {
            val reference = it.realmObjectReference
            if (reference != null) {
                // Comparing owners rejects a managed object from a different realm instance or
                // version instead of linking across them.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // The update policy and cache go to copyToRealm, and the managed copy that it
                // returns becomes the value that is linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // When the RealmAny holds null, managed is null and a null object reference is what gets
        // written.
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(managed?.realmObjectReference),
        )
        // The transport lives in this allocator's memory, so the allocator is freed only after
        // setValueTransportByKey has finished.
        allocator.free()
    }
}
