/*
 * Sets an object-link property of a managed object from a RealmAny argument. A managed target from
 * the same realm version is linked as is, an unmanaged one is first copied into the owning realm,
 * and a null target empties the link. The resulting reference is wrapped in a native transport
 * from a short-lived allocator and written by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$146`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails early if the owning object is no longer valid, before any copy is made.
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        if (value != null) {
            val objRef = value.realmObjectReference
            if (objRef != null) {
                // A managed object can only be linked when it belongs to the same realm version
                if (objRef.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy uses the caller's update policy and cache. It replaces value, so the
                // managed copy's reference is the one that gets linked.
                value = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // This is null when the argument held no object, and then the link is written as empty.
        val transportRef = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(transportRef))
        // Releases the allocator's native memory once the transport has been written.
        allocator.free()
    }
}
