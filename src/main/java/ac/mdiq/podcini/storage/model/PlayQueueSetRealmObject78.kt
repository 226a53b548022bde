/*
 * Links one object-typed field of a managed parent to the object carried in a RealmAny, or sets an
 * empty link when the RealmAny holds no object. A managed object from a different owner is
 * rejected, an unmanaged one is first copied into the parent's realm, and the resulting reference
 * is written through a native value transport whose allocator is freed right after the write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectInternal
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("FunctionName")
class PlayQueueSetRealmObject78(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<RealmObjectInternal, RealmObjectInternal>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The parent is validated before anything is copied, so an invalid parent stops the call
        // with nothing written.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (realmObject != null) {
            val objectReference = realmObject.getRealmObjectReference()
            if (objectReference != null) {
                // A managed object whose owner differs from the parent's cannot be linked
                // directly; the caller must first fetch its current version, as the message says.
                if (objectReference.owner != owner)
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else {
                // Unmanaged objects are copied into the realm before being linked
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val targetReference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(targetReference as RealmObjectInterop?))
        allocator.free()
    }
}
