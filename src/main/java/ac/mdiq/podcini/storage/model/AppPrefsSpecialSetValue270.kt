/*
 * Sets a property of a managed object to reference the object held in a RealmAny. An unmanaged
 * target is copied into the owner's realm first, and a managed one must share obj's owner. The
 * resulting reference is packed into a native transport, written by property key, and the
 * allocator is freed in a finally block.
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

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$270`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    private fun set(value: RealmAny) {
        var target: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // Throws if obj has been invalidated, before its mediator and owner are used.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // When the RealmAny yields no object, the validation and copy are skipped and a null
        // reference reaches the transport.
        if (target != null) {
            val existing = target.realmObjectReference
            if (existing != null) {
                // Objects tied to another realm reference cannot be linked here and raise
                // IllegalArgumentException.
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                target = copyToRealm(mediator, owner.asValidLiveRealmReference(), target, updatePolicy, cache)
            }
        }
        val targetReference = target?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(targetReference))
        } finally {
            // Running in finally releases the native memory even if the keyed write throws.
            allocator.free()
        }
    }

    override fun invoke(p1: RealmAny) {
        return set(p1)
    }
}
