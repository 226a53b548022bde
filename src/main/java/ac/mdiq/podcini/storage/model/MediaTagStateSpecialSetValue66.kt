/*
 * Sets one object link at key on obj from the object held in a RealmAny. A null object is written
 * as a null link. A managed object is accepted only if it has the same owner as obj, and an
 * unmanaged one is first copied into the owner's realm with the given update policy and cache. The
 * managed reference is then passed to the setter as an object transport built by a temporary
 * allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MediaTagStateSpecialSetValue66(private val obj: RealmObjectReference<out BaseRealmObject>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val linkedRealmObject = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked after the object is extracted but before any copy, so a stale target
        // never triggers an import.
        obj.checkValid()
        val managedObject = if (linkedRealmObject == null) {
            null
        } else {
            val existingReference = getRealmObjectReference(linkedRealmObject)
            if (existingReference != null) {
                // An already managed object must belong to the same realm version
                if (existingReference.owner != obj.owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                linkedRealmObject
            } else {
                obj.owner.let { actual ->
                    copyToRealm(
                        obj.mediator,
                        actual.asValidLiveRealmReference(),
                        linkedRealmObject,
                        updatePolicy,
                        cache
                    )
                }
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(managedObject?.let { getRealmObjectReference(it) } as RealmObjectInterop?)
            )
        } finally {
            // Freeing in finally releases the transport memory whether or not
            // setValueTransportByKey succeeds.
            allocator.free()
        }
    }
}
