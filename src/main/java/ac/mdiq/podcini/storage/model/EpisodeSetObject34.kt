/*
 * Supplies a callback that sets an object-link property from a RealmAny. The held object is
 * checked or copied so that only a managed reference, or null, reaches the native transport, which
 * is then written by key. The file-level suppression allows calls into internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by the RealmAny under [key], copying unmanaged objects into the realm first.
class EpisodeSetObject34(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        // A null result skips both the owner check and the copy, and a null reference goes to the
        // transport.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // A managed object whose owner differs from the target's is rejected with an
                // exception rather than copied.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An unmanaged object is copied into the live realm first, so the reference stored
                // below comes from the copy, with [updatePolicy] and [cache] passed through.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val managedReference = value?.realmObjectReference
        // The allocator's memory backs the transport, so it is freed only after the set call has
        // used it.
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedReference))
        allocator.free()
    }
}
