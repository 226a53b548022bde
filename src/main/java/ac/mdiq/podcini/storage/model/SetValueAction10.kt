/*
 * Writes an object-valued RealmAny into one property of a realm object. On invoke it extracts the
 * object, rejects a managed object from a different owner, copies an unmanaged one into the live
 * realm with the stored update policy and cache, then wraps the resulting reference in a native
 * transport and writes it by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class SetValueAction10(
    obj: RealmObjectReference<*>,
    key: Long,
    updatePolicy: UpdatePolicy,
    cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>

    private val key: Long

    private val updatePolicy: UpdatePolicy

    /**
     * Passed through unchanged to copyToRealm, and only used when the incoming object is
     * unmanaged.
     */
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    init {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    override fun invoke(p: RealmAny) {
        val objectValue: BaseRealmObject? = p.asRealmObject(BaseRealmObject::class)
        // The target is checked only after the value is extracted, but before any copy or write,
        // so a target that fails checkValid leaves the realm untouched.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        var managedObject: BaseRealmObject? = objectValue
        if (managedObject != null) {
            val objectReference = managedObject.getRealmObjectReference()
            if (objectReference != null) {
                // For example, a managed object read through another realm instance carries a
                // different owner and is rejected here instead of being linked.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // copyToRealm needs a live reference, so asValidLiveRealmReference is taken from
                // the owner rather than passing the owner itself.
                managedObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), managedObject, updatePolicy, cache)
            }
        }
        // When p yields no object, managedReference stays null and that null is what gets handed
        // to realmObjectTransport.
        val managedReference = managedObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(managedReference)
            )
        } finally {
            // Release the native memory allocated for the transport once the write has finished or failed.
            allocator.free()
        }
    }
}
