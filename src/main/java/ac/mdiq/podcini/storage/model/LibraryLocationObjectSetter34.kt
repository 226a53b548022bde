/*
 * Writes a RealmAny object value, or null, into a link property of a managed object chosen by
 * column key. invoke checks that the target is still valid and resolves the value to a managed
 * object of the same realm reference, copying unmanaged objects in. It then hands the result to
 * the native setter through a transport that is allocated and freed within the call.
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
 * updatePolicy and cache are used only on the copy path for unmanaged objects. key is wrapped in
 * PropertyKey at write time.
 */
class LibraryLocationObjectSetter34 (
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checked before mediator and owner are read, so an invalid target throws before any data
        // is copied.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val managed: BaseRealmObject? = if (value != null) {
            val objectReference = value.realmObjectReference
            if (objectReference != null) {
                // Ownership must match exactly. A managed object from a different realm reference
                // is rejected rather than linked.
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
        // The transport memory belongs to this allocator and is released immediately after
        // setValueTransportByKey. A null reference clears the link.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
            allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        allocator.free()
    }
}
