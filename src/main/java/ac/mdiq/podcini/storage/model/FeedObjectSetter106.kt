/*
 * Assigns an object-valued property of a stored object from a RealmAny. After validating the
 * target object, it turns the argument into a managed object or null, rejecting managed objects
 * owned by another realm reference and copying unmanaged ones in, then writes the reference
 * through a native transport whose allocator is freed in a finally block.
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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class FeedObjectSetter106(private val `$obj`: RealmObjectReference<*>, private val `$key`: Long, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
  public override fun invoke(p1: RealmAny) {
        val realmObject: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        `$obj`.checkValid()
        val mediator: Mediator = `$obj`.mediator
        val owner: RealmReference = `$obj`.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        val managedObject: BaseRealmObject? = if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                realmObject
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, `$updatePolicy`, `$cache`)
            }
        } else null
        // The transport's native memory belongs to this allocator; freeing it in finally covers
        // both a successful set and one that throws.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            // A null argument reaches here as a null reference, so the property is set to no
            // object.
            RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), allocator.realmObjectTransport(managedObject?.realmObjectReference))
        } finally {
            allocator.free()
        }
    }
}
