/*
 * Writes an object link into one property from a RealmAny. It extracts the object and rejects a
 * managed one whose owner differs from the target object's owner. It copies an unmanaged one into
 * the realm with the given updatePolicy and cache. Finally it stores the resulting reference, or
 * null, through a transport value keyed by the property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

public class `AppAttribs$special$$inlined$setValue$io_github_zentelin_krdb_library$14`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        // A null here skips both checks and ends in a null link.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The owning object is checked before its mediator and owner are used.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        var target: BaseRealmObject? = value
        if (target != null) {
            val existingReference = target.realmObjectReference
            if (existingReference != null) {
                // Managed objects must belong to the same realm version
                if (existingReference.owner != owner) {
                    // Nothing is written before this throw, so the old link stays.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm first
                target = copyToRealm(mediator, owner.asValidLiveRealmReference(), target, updatePolicy, cache)
            }
        }
        // Non-null only when target is managed by this owner, either from the start or after the
        // copy.
        val targetReference = target?.realmObjectReference
        // Native memory for the transport is released in finally, whether or not
        // setValueTransportByKey throws.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key),
                allocator.realmObjectTransport(targetReference))
        } finally {
            allocator.free()
        }
    }
}
