/*
 * Puts a RealmAny holding an object, or null, into the link property at column key of a managed
 * object. invoke validates the target and accepts an already managed value only if it shares the
 * target's realm reference, copying in an unmanaged one. The resolved reference is passed to the
 * native setter in a transport allocated just for this call.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * The cache and updatePolicy are passed to copyToRealm only, and key becomes a PropertyKey when
 * the value is written.
 */
class LibraryLocationObjectSetter38 (
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validating first ensures that nothing is copied into the realm for a target that can no
        // longer be written.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val managed: BaseRealmObject? = if (value != null) {
            val objectReference = value.realmObjectReference
            if (objectReference != null) {
                // A managed value whose owner differs from the target's owner throws here, which
                // keeps links inside one realm reference.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val managedReference = managed?.realmObjectReference
        // The allocator is freed immediately after the write, so the transport is not used beyond
        // this point. A null managedReference clears the link.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
            allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        allocator.free()
    }
}
