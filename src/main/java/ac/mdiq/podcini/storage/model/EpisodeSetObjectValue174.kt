/*
 * Sets an object-link property of a managed Episode, picked by numeric key, to the Realm object
 * held in a RealmAny, or to null. An unmanaged object is first copied into the Episode's realm
 * using the given update policy and cache. A managed object whose owner differs is rejected. The
 * final reference is passed to the native setter through a temporary memory-tracking allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetObjectValue174(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Long, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(it: RealmAny) {
        var value: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
        // The Episode's validity is checked before anything is copied into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value yields a null reference, which is passed on as a null transport and so
        // clears the link.
        val valueReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(valueReference as RealmObjectInterop?))
        // Freed only after the setter has consumed the transport built from this allocator.
        allocator.free()
    }
}
