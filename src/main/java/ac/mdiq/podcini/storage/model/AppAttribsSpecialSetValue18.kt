/*
 * Writes an object link held in a RealmAny into one property of a managed object, as a function
 * applied to that RealmAny. The object is first made managed. One that already has a realm
 * reference is reused once its owner matches the target's owner. One without a reference is copied
 * in with the captured update policy and cache. Its reference is then wrapped in a transport from
 * a fresh allocator, stored by property key, and the allocator is freed last.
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
 * The cache is the caller's map and is handed to copyToRealm on every call, so copies made across
 * several invocations collect in the same map.
 */
internal class AppAttribsSpecialSetValue18(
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
            // A non-null realmObjectReference means the element is already managed; a null one
            // sends it through copyToRealm.
            if (elementReference != null) {
                if (elementReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                element
            } else {
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), element, updatePolicy, cache)
            }
        }
        // When the RealmAny holds no object, the import is skipped and a null reference goes to
        // realmObjectTransport unchanged.
        val objectReference = managedObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The transport lives in the allocator's memory, so this write must come before free().
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        allocator.free()
    }

}
