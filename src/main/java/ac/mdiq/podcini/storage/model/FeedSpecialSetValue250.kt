/*
 * Sets one property of a fixed owner object to the object link carried by a RealmAny. First the
 * linked object is resolved into the owner's realm. A managed object is kept, and an unmanaged one
 * is copied in using the update policy and shared cache. The resolved reference is then written
 * through a native transport from a temporary allocator, which is freed after the setter returns.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue250(
        private val obj: RealmObjectReference,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, RealmObjectReference>,
): Function1<RealmAny, Unit> {

    override fun invoke(value: RealmAny) {
        // This check precedes reading the mediator and owner, so those values never come from an
        // invalid object.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // This may be null, and in that case the import is skipped and null is passed to
        // realmObjectTransport.
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        if (realmObject != null) {
            val objectReference = getRealmObjectReference(realmObject)
            if (objectReference != null) {
                // An object managed by a different realm reference fails this equality check and
                // causes an exception instead of a link.
                if (objectReference.owner != owner)
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
        }
        // The reference is fetched after any copy, since an unmanaged original has none and only
        // the copy does.
        val internalReference2 = realmObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(internalReference2 as RealmObjectInterop?))
        // This is freed after the setter call because the transport the allocator built is read
        // during that call.
        allocator.free()
    }
}
