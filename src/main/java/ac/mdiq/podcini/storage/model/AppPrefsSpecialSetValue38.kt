/*
 * Sets the property at the given key of a managed object to the Realm object held in a RealmAny,
 * and is used as a callback. Objects that are not yet managed are copied into the target's live
 * realm. Managed ones must belong to the same owner. The final reference reaches the native setter
 * through a temporary allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * The update policy and cache are used only for the import path; the cache maps objects already
 * copied during the same operation.
 */
class AppPrefsSpecialSetValue38(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Checks the target first, so an invalid object fails before anything is copied.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        if (value != null) {
            val valueReference = value.realmObjectReference
            // If there is no reference, the object is unmanaged, and value is swapped for its
            // managed copy before linking.
            if (valueReference != null) {
                // A managed object must come from the same realm version as the target object
                if (valueReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
        // Transport memory is needed only during setValueTransportByKey, which is why free is
        // called right after it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(value?.realmObjectReference))
        allocator.free()
    }
}
