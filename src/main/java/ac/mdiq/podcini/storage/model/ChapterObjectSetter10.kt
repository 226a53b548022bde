/*
 * Writes one object link into a field of a managed object, importing the target first when it is
 * not yet managed. The callback unwraps the RealmAny, resolves a managed reference, then hands it
 * to the native setter through a temporary allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ChapterObjectSetter10(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<RealmObjectInterop, RealmObjectReference<out BaseRealmObject>>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val obj = (obj)
        val key = (key)
        val value = (realmValue).asRealmObject(BaseRealmObject::class)
        val updatePolicy = (updatePolicy)
        val cache = (cache)
        // Fails before any import or write if the owning object is no longer valid.
        obj.checkValid()
        val mediator = obj.mediator
        var objectReference: RealmObjectReference<out BaseRealmObject>? = null
        var managedValue: BaseRealmObject? = value
        if (managedValue != null) {
            val realmObjectReference = managedValue.getRealmObjectReference()
            if (realmObjectReference != null) {
                // A managed value must share obj's owner, otherwise require throws
                // IllegalArgumentException and nothing is written.
                require(realmObjectReference.owner == obj.owner) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                managedValue = mediator.copyToRealm(
                    obj.owner.asValidLiveRealmReference(),
                    managedValue,
                    updatePolicy,
                    cache
                )
            }
        }
        // A null value skips both branches, so a null reference reaches the transport.
        if (managedValue != null) {
            objectReference = managedValue.getRealmObjectReference()
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(
            obj,
            key,
            allocator.realmObjectTransport_KV5Rrko(objectReference as RealmObjectInterop?)
        )
        // Releases the memory the allocator took for the transport once the write is done.
        allocator.free()
    }
}
