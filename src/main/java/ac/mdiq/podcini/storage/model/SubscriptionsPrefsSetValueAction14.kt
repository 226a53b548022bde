/*
 * Stores the Realm object carried in a RealmAny into one property of a managed SubscriptionsPrefs,
 * addressed by column key. A managed object is linked only if it shares the target's realm
 * reference. An unmanaged one is first copied in using the captured update policy and cache. The
 * final reference is encoded as a native transport from a short-lived allocator, which is freed
 * after the write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValueAction14(
        private val obj: RealmObjectReference<SubscriptionsPrefs>,
        private val key: Long,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {   // stores the object held by the RealmAny, importing it if unmanaged
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // The target is checked before any import, so an invalid target causes no copy into the
        // realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The cache maps originals to their managed copies, so an object reached twice
                // during one import is copied only once.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val targetReference = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(targetReference))
        // The allocator is freed only after the write, because the transport lives in this
        // allocator's memory.
        allocator.free()
    }
}
