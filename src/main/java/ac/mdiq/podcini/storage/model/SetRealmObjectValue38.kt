/*
 * Stores a link to another object in a property of a managed object. The linked object comes from
 * the RealmAny passed to invoke. A managed object is used as is if it has the same owner as the
 * target, an unmanaged one is first copied into the realm, and null stays null. The resulting
 * reference is then wrapped in a transport from a temporary allocator and written by key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SetRealmObjectValue38(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before its mediator and owner are read, so an invalid target fails
        // before any copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val managedObject: BaseRealmObject? = if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // The owners must be equal. Otherwise the call stops with IllegalArgumentException
                // and nothing is written.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged object has no reference yet, so it is copied in through the live
                // realm. updatePolicy and cache are passed to copyToRealm unchanged.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else null
        val objectReference = managedObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference))
        } finally {
            // Freeing in finally releases the allocator's memory even when the write throws.
            allocator.free()
        }
    }
}
