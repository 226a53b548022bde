/*
 * Sets the link stored in the property of obj named by key from a RealmAny. After checking obj is
 * valid, invoke rejects a managed object whose owner differs from obj's owner with
 * IllegalArgumentException, copies an unmanaged object into the live realm with updatePolicy and
 * cache, then writes the resulting reference through a transport built by a temporary allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetObjectValue74(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        obj.checkValid()

        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val linkedObject = realmValue.asRealmObject(BaseRealmObject::class)?.let { realmObject ->
            val reference = realmObject.realmObjectReference
            if (reference != null) {
                if (reference.owner != obj.owner) {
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
                // The copy, not realmObject itself, is linked, because the unmanaged object has no
                // reference to pass to the transport.
                copyToRealm(obj.mediator, obj.owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(linkedObject?.realmObjectReference)
            )
        } finally {
            // Runs whether or not setValueTransportByKey throws, so each invoke releases the
            // allocator it created.
            allocator.free()
        }
    }
}
