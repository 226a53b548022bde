/*
 * Writes the object held in a RealmAny into one property of a managed object, as a callable that
 * takes the RealmAny. A held managed object must share obj's realm version. An unmanaged one is
 * first copied in under the given update policy and cache. The result is then passed as a native
 * object transport to the property selected by key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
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

/**
 * obj is the managed object written into, and key is its raw property key, which is wrapped in
 * PropertyKey only at the final write.
 */
class SubscriptionLogSpecialSetValue22(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before its mediator and owner are read, so the check comes ahead
        // of any copy or write.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The unmanaged object is replaced by its copy, and the copy's reference is what
                // gets written below.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // This is null when asRealmObject gave null, and that null is handed to
        // realmObjectTransport as it is.
        val reference: RealmObjectReference<*>? = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        // The allocator that built the transport is freed straight after the write, so the
        // transport lives for this one call only.
        allocator.free()
    }
}
