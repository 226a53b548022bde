/*
 * Writes one object reference, held inside a RealmAny, into a property of a live realm object. The
 * value is unwrapped to an object and then handled by kind: a managed object must share obj's
 * realm reference, and an unmanaged one is first copied into the realm. The resulting reference is
 * then written through a native transport that exists only for this call.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.RealmObject

internal class AppPrefsSpecialSetValue222(private val obj: RealmObjectReference<RealmObject>, private val key: Long, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Stops before any copy is made if obj is no longer valid, so nothing is imported on
        // behalf of a dead object.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val managed: BaseRealmObject? = value?.let { element ->
            val reference = element.realmObjectReference
            // A non-null reference means the element is already managed, so it is linked as it is
            // and never copied.
            if (reference != null) {
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                element
            } else {
                // An unmanaged element is copied into the live realm using updatePolicy and cache.
                // The managed copy, not the caller's instance, is the one that gets linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The key is wrapped as a PropertyKey here. A null object inside the RealmAny gives
        // managed == null, so a null reference reaches the transport.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managed?.realmObjectReference))
        // The transport was allocated from this allocator, so it is freed only after
        // setValueTransportByKey has used it.
        allocator.free()
    }
}
