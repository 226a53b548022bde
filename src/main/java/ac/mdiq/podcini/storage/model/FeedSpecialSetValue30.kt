/*
 * Writes a link to another realm object, given as a RealmAny, into one property of the managed
 * object obj. The owner is checked first, then the target is resolved: a managed target must share
 * the owner's realm reference, while an unmanaged one is copied into the live realm using
 * updatePolicy and cache. The resolved reference is wrapped in a transport from a memory-tracking
 * allocator and written by property key, and the allocator is freed even if the write throws.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue30(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A null result here flows through as a null resultObject and objectReference, so a null
        // link is written.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before the mediator and owner are read and before any copy, so an invalid owner
        // stops the call ahead of the import step.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val objectContext: RealmReference = obj.owner
        // Managed objects must belong to the same realm version, unmanaged ones are copied into the realm
        val resultObject: BaseRealmObject? = value?.let { realmObject ->
            val primaryRealmObjectReference = realmObject.realmObjectReference
            if (primaryRealmObjectReference != null) {
                // A managed object from a different realm reference is rejected here instead of
                // being linked.
                if (primaryRealmObjectReference.owner != objectContext) {
                    throw IllegalArgumentException(
                        """
                                Cannot import an outdated object. Use findLatest(object) to find an
                                up-to-date version of the object in the given context before importing
                                it.
                            """.trimIndent()
                    )
                }
                realmObject
            } else {
                // The caller's updatePolicy and cache are passed through unchanged to the copy.
                copyToRealm(mediator, objectContext.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val objectReference: RealmObjectReference<*>? = resultObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
        } finally {
            // Freed in finally so the transport's native memory is released on both success and
            // failure.
            allocator.free()
        }
    }
}
