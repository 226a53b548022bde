/*
 * Sets an object-link property on a stored object from a RealmAny. A null input becomes an empty
 * link. An object already managed by the same owner is linked as is, and an unmanaged one is
 * copied into the realm first. An object managed under a different owner is rejected with an
 * exception. The link is passed to the property through an allocator-built transport.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class RealmObjectSetter186(obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>) :
    Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*> = obj
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checking validity here stops the work before an unmanaged value is copied into the realm
        // for an unusable target.
        this.obj.checkValid()
        val mediator: Mediator = this.obj.mediator
        val owner: RealmReference = this.obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val managed: BaseRealmObject? = if (value != null) {
            val reference = value.getRealmObjectReference()
            if (reference != null) {
                // Only an exact owner match is accepted. Any other owner throws
                // IllegalArgumentException.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        } else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // A null managed value yields a transport with no object reference.
        RealmObjectHelper.setValueTransportByKey(this.obj, PropertyKey(key), allocator.realmObjectTransport(managed?.getRealmObjectReference()))
        // Freeing happens after the write, since the transport lives in this allocator's memory.
        allocator.free()
    }
}
