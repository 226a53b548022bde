/*
 * Sets a single object-link property of a managed Episode from a RealmAny argument. The argument
 * is unwrapped to a realm object, and the target Episode is checked for validity. A managed value
 * must share the target's realm owner; an unmanaged one is first copied into the live realm. The
 * resulting reference, or null, is written to the property through a native value transport. The
 * transport's temporary memory is freed afterwards.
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

internal class EpisodeRealmObjectCopy(
        private val obj: RealmObjectReference<Episode>,
        private val productIndex: Long,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        // The object to link is read from the invoke argument, not from any constructor field.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validation happens before mediator and owner are read, so a deleted or closed Episode
        // fails here.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managed: BaseRealmObject? = if (value != null) {
            val realmObjectReference = value.realmObjectReference
            if (realmObjectReference != null) {
                if (realmObjectReference.owner != owner) {
                    // A managed object from another realm instance or version is rejected rather
                    // than linked.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // updatePolicy and cache control how an unmanaged object and its nested objects
                // are copied.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            // A null value falls through as a null reference, which clears the link.
            null
        }
        val objRef = managed?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The transport built from objRef lives in allocator memory, so the native set must happen
        // before that memory is released.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(productIndex), allocator.realmObjectTransport(objRef))
        // Freed only after the set call has consumed the transport.
        allocator.free()
    }
}
