/*
 * Sets a single object link on a stored object from a RealmAny argument. The argument is unwrapped
 * to an object or null, and the owning object is checked for validity. A managed target is
 * accepted only when it has the same owner, and an unmanaged one is copied in first. The resulting
 * reference, or null, is wrapped in a native transport from a tracking allocator, written under
 * the property key, and the allocator is then freed.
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
 * obj is the object being written and key its property key; updatePolicy and cache matter only for
 * the copy of an unmanaged target.
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$38`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A null object here leads to a null reference, so the property is written as an empty
        // link.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to this realm version, unmanaged ones are copied in first
        val managed: BaseRealmObject? = value?.let { realmObject ->
            val realmObjectReference = realmObject.getRealmObjectReference()
            if (realmObjectReference != null) {
                // An owner mismatch throws IllegalArgumentException, and nothing is written.
                if (realmObjectReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                realmObject
            } else copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
        }
        val objectReference = managed?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        // Frees the native memory used by the transport after the setter call returns.
        allocator.free()
    }
}
