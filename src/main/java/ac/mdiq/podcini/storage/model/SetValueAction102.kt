/*
 * Writes an object-valued RealmAny into one property of a realm object. invoke extracts the
 * object, throws if a managed object has a different owner, copies an unmanaged one into the live
 * realm using the stored update policy and cache, and then writes the resulting reference through
 * a native transport keyed by the stored property. The allocator that backs the transport is
 * created per call and freed after the write.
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

internal class SetValueAction102(
    obj: RealmObjectReference<*>,
    key: Long,
    updatePolicy: UpdatePolicy,
    cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>

    private val key: Long

    private val updatePolicy: UpdatePolicy

    /**
     * Handed to copyToRealm unchanged, and only consulted when the incoming object is unmanaged.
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
        // Validity of the target is checked before any copy, so a target that fails checkValid
        // causes no insert into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        var managedObject: BaseRealmObject? = objectValue
        if (managedObject != null) {
            val objectReference = managedObject.getRealmObjectReference()
            if (objectReference != null) {
                // For example, an object obtained from another realm instance has a different
                // owner reference and triggers this exception before the write.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy is made against the live form of the owner, and the managed copy
                // replaces the unmanaged object for the write below.
                managedObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), managedObject, updatePolicy, cache)
            }
        }
        val managedReference = managedObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(managedReference)
        )
        // Releases the native memory of the transport once setValueTransportByKey has returned.
        allocator.free()
    }
}
