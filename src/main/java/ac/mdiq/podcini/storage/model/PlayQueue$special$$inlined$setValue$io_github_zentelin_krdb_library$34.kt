/*
 * Writes one object link into a property of a stored database object, taking the new target
 * wrapped in a RealmAny. The wrapped value is unwrapped to an object or null, and the owning
 * object is checked for validity. The target is then resolved to a managed object, and its
 * reference is packed into a native transport value that is stored under the property key. A
 * tracking allocator supplies that transport and is freed right after the write.
 */
@file:Suppress("invisible_member", "invisible_reference")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * obj is the object being written and key its numeric property key; updatePolicy and cache are
 * used only when an unmanaged target must be copied in.
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$34`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this yields null, managed and objectReference also stay null, so the link is
        // written as empty.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to this realm version, unmanaged ones are copied in first
        val managed: BaseRealmObject? = value?.let { realmObject ->
            val realmObjectReference = realmObject.getRealmObjectReference()
            if (realmObjectReference != null) {
                // The owner comparison rejects any managed object whose owner differs from this
                // object's owner, and it throws before anything is stored.
                if (realmObjectReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                realmObject
            } else copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
        }
        val objectReference = managed?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        // Releases the memory behind the transport once the setter has consumed it.
        allocator.free()
    }
}
