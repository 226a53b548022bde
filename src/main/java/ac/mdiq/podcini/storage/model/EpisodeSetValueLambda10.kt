/*
 * Function object that stores the object held in a RealmAny into one link property of a managed
 * Episode. It turns the value into a managed object of the Episode's realm, copying an unmanaged
 * one in with the captured update policy and cache. It then writes the link through a transport
 * value built by an allocator that lives only for this call.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.ManagedCache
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

public class EpisodeSetValueLambda10(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: ManagedCache
) : (RealmAny) -> Unit {
    public override fun invoke(realmValue: RealmAny) {
        // Requesting BaseRealmObject accepts an object of any model class; a null result ends as a
        // null objectReference below.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked before anything is copied into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val managedValue: BaseRealmObject? = if (value != null) {
            val realmObjectReference = value.realmObjectReference
            if (realmObjectReference != null) {
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        // Null when the RealmAny held no object.
        val objectReference = managedValue?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(objectReference)
            )
        } finally {
            // Freed in finally, so the allocator's memory is released even when the write throws.
            allocator.free()
        }
    }
}
