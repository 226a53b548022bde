/*
 * Sets one object-typed property of a managed realm object from a RealmAny passed to the callable.
 * It reads the target's mediator and owner, keeps an already managed value only if it has the same
 * owner, and otherwise copies it into the live realm using the captured update policy and cache.
 * The managed result's reference, or null when there is no object, is wrapped in a native
 * transport from a fresh allocator and written under the captured property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class ObjectValueSetter2 : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val updatePolicy: UpdatePolicy
    private val cache: UnmanagedToManagedObjectCache

    public constructor(
        obj: RealmObjectReference<*>,
        key: Long,
        updatePolicy: UpdatePolicy,
        cache: UnmanagedToManagedObjectCache,
    ) {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    public override fun invoke(realmValue: RealmAny) {
        val realmObject: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // The target is checked before its mediator and owner are used, so a call on an invalid
        // target fails before any copy into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the current realm version
        val managedObject: BaseRealmObject? = realmObject?.let {
            val objectReference = it.realmObjectReference
            if (objectReference != null) {
                // A managed value whose owner differs from the target's owner cannot be linked
                // directly, so it is rejected with findLatest suggested as the way to get a
                // current copy.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // asValidLiveRealmReference requires the owner to be a live, writable realm, so
                // unmanaged values can only be imported inside a write context.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        // Null when the RealmAny held no object, which makes the transport below carry a null
        // link.
        val realmReference = managedObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(realmReference)
            )
        } finally {
            // The transport lives in allocator memory, so it is freed only after the set call finishes.
            allocator.free()
        }
    }
}
