/*
 * Sets a to-one object link on a PlayQueue from a RealmAny value. invoke extracts the object and
 * checks that the owning PlayQueue is still valid. It then either reuses an object already managed
 * by the same realm or copies an unmanaged one into it, using the update policy and the shared
 * cache. The resulting reference is packed into a transport from a fresh memory-tracking allocator
 * and written to column key, and then the allocator is released. A null object clears the link,
 * because the null reference passes through to the transport.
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

class PlayQueueSetValue66(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<*>>
) : (RealmAny) -> Unit {

    public override fun invoke(realmValue: RealmAny) {
        val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
        // Here we can eventually convert the object into a managed one.
        obj.checkValid()
        val mediator = obj.mediator
        val realm = obj.owner
        val managedValue = realmObject?.let { value ->
            // A null reference means the object is unmanaged
            val objRef: RealmObjectReference<BaseRealmObject>? =
                value.getRealmObjectReference()
            if (objRef != null) {
                // A managed object whose owner differs from this object's realm reference is
                // rejected as outdated rather than linked.
                if (objRef.owner != realm) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    )
                }
                value
            } else {
                // This is an unmanaged object which we need to copy into the Realm.
                mediator.copyToRealm(
                    realm.asValidLiveRealmReference(),
                    value,
                    updatePolicy,
                    cache
                )
            }
        }
        val childObjectPointer: RealmObjectReference<*>? = managedValue?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        val valueTransport = allocator.realmObjectTransport(childObjectPointer as RealmObjectInterop?)
        RealmObjectHelper.setValueTransportByKey(obj, key, valueTransport)
        // Freeing comes only after the write because the transport was allocated by this
        // allocator.
        allocator.free()
    }
}
