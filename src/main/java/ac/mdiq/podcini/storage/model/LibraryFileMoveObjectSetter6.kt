/*
 * Assigns an object-typed property of a managed object from a RealmAny. Managed values must share
 * the target's owner realm, and unmanaged ones are first copied into the live realm with the given
 * update policy and cache. The resulting reference is then written through a temporary native
 * allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny
import io.github.zentelin.krdb.types.TypedRealmObject

/**
 * Sets the object property at [key] to the object held by the given [RealmAny],
 * copying unmanaged objects into the realm first.
 */
class LibraryFileMoveObjectSetter6(
    private val obj: RealmObjectReference<out TypedRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // If the RealmAny holds no object, value stays null, both checks below are skipped, and a
        // null reference is written.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validating the target before any copy means an invalid target fails before new objects
        // are inserted into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // Managed objects must belong to the same realm version as the target
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy replaces value, so the reference taken below points into the
                // realm rather than at the unmanaged original.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val newReference = value?.realmObjectReference
        // The allocator holds the native memory behind the transport, so it is freed right after
        // the write and the transport must not outlive this call.
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(newReference))
        allocator.free()
    }
}
