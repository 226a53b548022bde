/*
 * Sets one object-link property from a RealmAny that holds an object. invoke unwraps the object
 * and passes it to set. set checks that the owning object is valid and requires the target to
 * belong to the same realm, copying an unmanaged object in with updatePolicy and cache. It then
 * writes a link transport built from the target's reference and frees the allocator that backs
 * that transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSetValue210(
        private val obj: RealmObjectReference<*>,
        private val key: Long,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value = realmValue.asRealmObject<BaseRealmObject>()
        set(obj, key, value, updatePolicy, cache)
    }

    private fun set(
            obj: RealmObjectReference<*>,
            key: Long,
            value: BaseRealmObject?,
            updatePolicy: UpdatePolicy,
            cache: MutableMap<BaseRealmObject, BaseRealmObject>
    ) {
        // This check comes first, so no object is copied on behalf of an owner that is no longer
        // valid.
        obj.checkValid()
        val mediator = obj.mediator
        val targetRealm = obj.owner

        // Managed objects must belong to the target realm; unmanaged ones are copied into it first
        val managedValue: BaseRealmObject? =
                value?.let {
                    // An already-referenced object is kept only if its owner equals the target's
                    // owner; otherwise require throws IllegalArgumentException with the message
                    // below, and the property stays unchanged.
                    getRealmObjectReference(it)?.let { existingRealmObject ->
                        require(existingRealmObject.owner == targetRealm) {
                            "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                    "up-to-date version of the object in the given context before importing\n" +
                                    "it."
                        }
                        it
                    } ?: copyToRealm(mediator, targetRealm.asValidLiveRealmReference(), it, updatePolicy, cache)
                }
        // For a null value both steps yield null, so a null reference is handed to the transport.
        val externalRealmReference: RealmObjectReference<*>? = managedValue?.let { getRealmObjectReference(it) }

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(externalRealmReference))
        // The free happens after the set call, since the transport's memory belongs to this
        // allocator.
        allocator.free()
    }
}
