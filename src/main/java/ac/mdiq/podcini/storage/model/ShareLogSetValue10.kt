/*
 * Callable that stores the object carried by a RealmAny into one link property of a ShareLog. It
 * pulls the object out first, then checks that the target reference is still valid. A managed
 * object must share the target's owner, and an unmanaged one is copied in under the given update
 * policy and cache. The resulting reference is wrapped in an object transport from a native
 * allocator, written by key, and the allocator is then freed.
 */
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue10(private val obj: RealmObjectReference<ShareLog>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // Validity is checked before any copy, so an invalid target stops the call before anything
        // is imported into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        if (value != null) {
            val reference = value.getRealmObjectReference()
            if (reference != null) {
                // An object managed under a different owner, such as an older frozen version,
                // cannot be linked from this object, so it is rejected instead of copied.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // copyToRealm returns the managed copy, so the reference read below is non-null
                // for both the managed and the copied case.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objRef = value?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef as RealmObjectInterop?))
        // Freed only after setValueTransportByKey returns, because the transport points into
        // memory this allocator owns.
        allocator.free()
    }
}
