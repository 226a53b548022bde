/*
 * Stores the object carried by a RealmAny into one link property of a managed object, with the
 * class acting as the function that receives that RealmAny. A managed object is accepted only when
 * its owner equals the target's realm reference. An unmanaged one is copied in through copyToRealm
 * with the stored update policy and shared cache. The managed result's reference is packed into an
 * object transport, written by property key, and the allocator that held it is released.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * key is kept as a raw Long and wrapped in PropertyKey at write time; updatePolicy and cache
 * matter only when an unmanaged object has to be copied.
 */
internal class AppAttribsSpecialSetValue2(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit  {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managedObject: BaseRealmObject? = value?.let { element ->
            val elementReference = element.realmObjectReference
            // Objects that already carry a realm reference are linked directly rather than copied
            // again.
            if (elementReference != null) {
                if (elementReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                element
            } else {
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        // A RealmAny without an object yields a null reference here, which realmObjectTransport
        // receives as is.
        val objectReference = managedObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // free() follows this write because the transport is allocated from the allocator it
        // releases.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        allocator.free()
    }

}
