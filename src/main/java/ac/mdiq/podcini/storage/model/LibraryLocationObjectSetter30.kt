/*
 * Stores a RealmAny that holds an object, or null, into one link property of a managed object,
 * addressed by its column key. invoke first takes the object out of the RealmAny and checks the
 * target. It then turns the value into a managed object of the same realm reference and writes it
 * through a native transport that lives only for this call.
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
 * obj is the row being written and key is the raw column key. updatePolicy and cache matter only
 * when an unmanaged object has to be copied into the realm.
 */
class LibraryLocationObjectSetter30 (
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before any copy, so a closed or deleted target fails without importing anything.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val managed: BaseRealmObject? = if (value != null) {
            val objectReference = value.realmObjectReference
            if (objectReference != null) {
                // Refuses an object held by another realm reference, such as an older version,
                // instead of linking a reference that is not valid here.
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
        // The allocator owns the transport memory and is freed right after the write. A null
        // managedReference writes an empty link, which clears the property.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key),
            allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        allocator.free()
    }
}
