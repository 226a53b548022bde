/*
 * Sets a Feed property to a realm object taken from a RealmAny. A value that is already managed
 * must come from the same owner as the Feed. An unmanaged value is first copied into the realm,
 * using the held update policy and cache. The resulting managed reference, or null, is then
 * written through a transport that a native-memory allocator builds and later frees.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$90`(
        private val obj: RealmObjectReference<Feed>,
        private val key: Long,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails early if the Feed reference is no longer valid, before any copy into the realm is
        // attempted.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm, managed ones must belong to the same version
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                if (reference.owner != owner) {
                    // Objects read from a different owner are rejected rather than silently
                    // written across versions.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // When the RealmAny held no object, this stays null and a null object transport is
        // written.
        val managedReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                    obj,
                    PropertyKey(key),
                    allocator.realmObjectTransport(managedReference)
            )
        } finally {
            // Freeing in finally releases the transport memory even when the native write throws.
            allocator.free()
        }
    }
}
