/*
 * Stores a realm object taken from a RealmAny into a property of a managed object. The incoming
 * object is first resolved to a managed one in the same realm version as the target. It is
 * rejected if it belongs to another version, and copied in if it is unmanaged. Its reference is
 * then written through a transport built by a native-memory allocator that is freed afterwards.
 */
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialRealmObjectSetter42(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: kotlin.collections.Map<Any?, RealmObjectReference>
): (RealmAny) -> Unit  {
    override fun invoke(value: RealmAny)  {
        val realmObject = value.asRealmObject(BaseRealmObject::class)
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // A null object skips resolution, so a null reference is written and the property ends up
        // holding no object.
        val managedObject = realmObject?.let {
            val objRef = it.realmObjectReference
            if (objRef != null) {
                // A managed object whose owner differs from the target's owner is refused before
                // anything is written, so the property keeps its old value.
                if (objRef.owner != owner) {
                    throw IllegalArgumentException(
                        """
                                            Cannot import an outdated object. Use findLatest(object) to find an
                                            up-to-date version of the object in the given context before importing
                                            it.
                                        """.trimIndent()
                    )
                }
                it
            } else {
                // Unmanaged objects are copied into the realm first
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key,
                allocator.realmObjectTransport_KV5Rrko(managedObject?.realmObjectReference)
            )
        } finally {
            // Freeing in finally releases the transport memory even when the write throws.
            allocator.free()
        }
    }
}
