/*
 * A callback that writes an object-typed RealmAny into one property of a managed realm object.
 * invoke unwraps the object and rejects a managed object that belongs to another realm version. It
 * copies an unmanaged object into the realm using the captured update policy and cache, then sets
 * the link through a short-lived native allocator. The file-level suppression gives access to the
 * library internals this needs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by a RealmAny, copying it into the realm first when it is unmanaged
class EpisodeSetRealmObjectValue(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Stops before any copy or write if the target object is no longer valid.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // A null object skips both checks and is written as a null reference, which clears the
        // link.
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                // A managed object must share its owner with the target. An object from another
                // version has to be refetched with findLatest before it can be linked.
                if (objectReference.owner != owner)
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
        }
        // The native transport value is built in memory owned by this allocator.
        val allocator = JvmMemTrackingAllocator()
        // The unmanaged case uses the copy's reference, so the link points at the object now
        // stored in the realm rather than at the caller's instance.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(realmObject?.realmObjectReference))
        // The allocator is freed only after the setter returns, because the transport refers to
        // its memory.
        allocator.free()
    }
}
