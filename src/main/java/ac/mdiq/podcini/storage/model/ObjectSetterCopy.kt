/*
 * Sets a single object link on a managed Image from a RealmAny, or removes the link when it holds
 * null. After the Image reference passes a validity check, the target is resolved. It is either a
 * managed object with the same owner as the Image, or an unmanaged object copied in first using
 * the update policy and cache. Its reference is then passed as a native transport value and stored
 * by key.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class ObjectSetterCopy(
    private val obj: RealmObjectReference<Image>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny): Unit {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validating first means a closed or deleted Image fails before any copy or write happens.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        var managed: BaseRealmObject? = value
        if (managed != null) {
            val existing = managed.getRealmObjectReference()
            if (existing != null) {
                // A managed object whose owner differs from the Image's owner makes the call throw
                // rather than link it.
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                managed = copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
            }
        }
        // When there is no target this is null, and the write then clears the link.
        val objRef = managed?.getRealmObjectReference()
        // The transport value lives in allocator memory, released in finally even when the write
        // fails.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objRef as RealmObjectInterop?))
        } finally {
            allocator.free()
        }
    }
}
