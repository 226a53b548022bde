/*
 * Sets an object-link property of a managed object from a RealmAny holding a realm object. The
 * target is validated first, and then the linked object is resolved: a managed object must share
 * the target's owner, and an unmanaged one is copied in using the given update policy and cache.
 * The resulting reference, or null, is wrapped in a native transport from a temporary allocator
 * and written by property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class DownloadResultSetValue18(private val obj: RealmObjectReference<*>, private val key: Long,
                                        private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        // The argument is read as a realm object, and then the target is checked with checkValid
        // before any import, so an invalid target fails without copying anything into the realm.
        val typedRealmObject = p1.asRealmObject(BaseRealmObject::class) as BaseRealmObject?
        obj.checkValid()
        var chainedObject: BaseRealmObject? = typedRealmObject
        if (chainedObject != null) {
            // Managed objects must belong to the current version of the realm; unmanaged ones are imported first
            val existingReference = chainedObject.getRealmObjectReference()
            if (existingReference != null) {
                if (existingReference.owner != obj.owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The caller's cache is shared with copyToRealm, and the returned managed copy
                // replaces the unmanaged input so that its reference can be written.
                chainedObject = copyToRealm(obj.mediator, obj.owner.asValidLiveRealmReference(),
                    chainedObject, updatePolicy, cache)
            }
        }
        val internalReference: RealmObjectReference<*>? = chainedObject?.getRealmObjectReference()

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(internalReference))
        allocator.free()
    }
}
