/*
 * Sets a link property of a managed object from the object inside a RealmAny, exposed as a
 * function over that RealmAny. A managed object is linked as is once its owner is confirmed to be
 * the target's realm reference. An unmanaged object is copied in with the stored update policy and
 * the caller's cache map. The managed reference becomes an object transport from a new allocator
 * and is written by property key. A finally block frees that allocator.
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
 * Every call reuses the same cache map, so objects copied by earlier calls are recorded alongside
 * later ones.
 */
internal class AppAttribsSpecialSetValue22(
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
            // A present realmObjectReference marks the element as already managed; its absence
            // routes the element through copyToRealm.
            if (elementReference != null) {
                if (elementReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                element
            } else {
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        // If the RealmAny carries no object, nothing is imported and the null reference is handed
        // to realmObjectTransport.
        val objectReference = managedObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The try/finally frees the allocator even if setValueTransportByKey throws, so its memory
        // is released on every path.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        } finally {
            allocator.free()
        }
    }

}
