/*
 * Stores the Realm object wrapped in a RealmAny into the object property of obj named by key.
 * invoke checks that obj is still valid. It then either confirms that an already-managed value has
 * the same owner as obj, or imports an unmanaged value with copyToRealm, passing the update policy
 * and the shared cache along. The resulting reference goes into a transport built by a fresh
 * native allocator and setValueTransportByKey writes it. The finally block releases the allocator
 * whether or not the write throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialInlinedSetValue138(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // When this is null, validation and import are skipped and objectReference stays null, so
        // the transport carries no object.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        if (value != null) {
            val valueReference = value.getRealmObjectReference()
            // Managed objects must belong to the same realm version; unmanaged ones are imported first
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy is made through the owner's live reference, so the object that gets
                // linked lives in the same realm as obj.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objectReference = value?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The transport lives in allocator memory, so the allocator is freed only after the set
        // call has finished.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        } finally {
            allocator.free()
        }
    }

}
