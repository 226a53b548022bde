/*
 * Writes the object inside a RealmAny to the link property of obj at key, first making sure the
 * target is managed by obj's realm. An object with no reference is copied in through copyToRealm,
 * honouring the update policy and the cache. A managed object is refused unless its owner matches
 * obj's. A null object leaves the link null. The transport for the write is allocated natively and
 * released afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

class SpecialSetAnyObject62(private val obj: RealmObjectReference<*>,
                                                      private val key: Long,
                                                      private val updatePolicy: UpdatePolicy,
                                                      private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // asRealmObject gives null when the RealmAny holds no object, and that null flows through
        // to a null link.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checking validity first keeps an invalid obj from triggering a copy that would then be
        // linked nowhere.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // An object read at a different reference than obj cannot be linked directly; the
                // message points callers to findLatest.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // After this, value is managed, so objectReference below is non-null for a
                // non-null input.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objectReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The finally block guarantees allocator.free runs whether or not the write succeeds.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        } finally {
            allocator.free()
        }
    }
}
