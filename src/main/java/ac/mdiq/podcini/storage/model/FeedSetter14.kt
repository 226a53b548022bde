/*
 * Sets one object-link column of a managed object from a RealmAny. invoke unwraps the linked
 * object and makes sure it lives in obj's realm reference, copying it in first when it is
 * unmanaged. It then writes that object's reference into the column at key via a native transport
 * value. updatePolicy and cache are consulted only when copying, where copyToRealm receives them.
 * The file-level suppression permits calls into the library's internal helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSetter14(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>,
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        // When the RealmAny carries no object, value is null and the safe calls below keep it
        // null, so the link column is cleared.
        val value = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks that obj is valid before its mediator and owner feed the copy and the write.
        obj.checkValid()
        val newReference = (obj.mediator).let { mediator: Mediator ->
            (obj.owner).let { reference: RealmReference ->
                (
                        value
                            ?.let { element: BaseRealmObject ->
                                (element.realmObjectReference)
                                    ?.let { reference1: RealmObjectReference ->
                                        if (reference1.owner != reference) {
                                            // A managed object is accepted only when its owner is
                                            // the same realm reference as obj's; a different owner
                                            // throws before anything is stored.
                                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                                        } else element
                                    }
                                    // Unmanaged objects are copied into the realm first
                                    ?: copyToRealm(
                                        mediator,
                                        reference.asValidLiveRealmReference(),
                                        element,
                                        updatePolicy,
                                        cache
                                    )
                            }
                        ) as BaseRealmObject?
            }
        }?.let { it.realmObjectReference }
        // Native memory for the transport wrapping newReference is tracked by this allocator.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(newReference)
        )
        // Released once setValueTransportByKey has consumed the transport.
        allocator.free()
    }

}
