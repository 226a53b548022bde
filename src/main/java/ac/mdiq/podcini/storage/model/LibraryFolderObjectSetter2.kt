/*
 * Writes an object-valued RealmAny into one field of a managed object. The value is unwrapped as a
 * Realm object and made managed in the target's realm: a managed object must have the same owner
 * as the target, and an unmanaged one is copied in using the stored update policy and cache. The
 * resulting reference is then written under the column key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the target object, column key and copy settings when it is built; invoke reads no other
 * state.
 */
internal class LibraryFolderObjectSetter2(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, Any>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val objRef = realmValue.asRealmObject(
            BaseRealmObject::class
        ).let { it: BaseRealmObject? ->
            obj.checkValid()
            val mediator = obj.mediator
            val reference = obj.owner
            // Rebinds the lambda parameter as a var so the unmanaged branch can replace it with
            // the managed copy that copyToRealm returns.
            var it = it
            val updatePolicy = updatePolicy
            val cache = cache
            if (it != null) {
                val existingRef = it.realmObjectReference
                if (existingRef != null) {
                    // If a managed object's owner differs from the target's, as with an outdated
                    // version, this throws IllegalArgumentException before anything is written.
                    require(existingRef.owner == reference) {
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    }
                } else {
                    // Unmanaged objects are imported into the realm first
                    it = copyToRealm(
                        mediator,
                        reference.asValidLiveRealmReference(),
                        it,
                        updatePolicy,
                        cache
                    )
                }
            }
            // Yields the object, or its managed copy. A null here makes objRef null, so a null
            // link transport is written.
            it
        }?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(objRef)
        )
        allocator.free()
    }
}
