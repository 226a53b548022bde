/*
 * Stores the object held by a RealmAny into one link property of a realm object. An unmanaged
 * value is first copied into the target's realm, while a managed value must share the target's
 * owner or the call throws. The resulting reference, null when no object is held, is wrapped as a
 * transport value and written by key.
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

internal class RealmAnySetter(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(
        realmValue: RealmAny
    ) {
        // A var because an unmanaged value is replaced by its realm copy below.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before anything is copied, so an invalid target fails first.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            // Non-null means the value is already managed by some realm.
            val existingReference = value.realmObjectReference
            if (existingReference != null) {
                // Managed objects must come from the same realm version as the target
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm first
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // Read after any copy, so it refers to the managed copy, not the unmanaged input.
        val referenceToObjectInRealm = value?.realmObjectReference
        // Holds the transport memory built from the reference until the write has used it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(referenceToObjectInRealm)
        )
        // Released only after setValueTransportByKey has consumed the transport.
        allocator.free()
    }
}
