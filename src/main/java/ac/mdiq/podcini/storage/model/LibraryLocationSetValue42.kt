/*
 * Stores a link to another object, or no link, in a property of a managed object. The RealmAny's
 * object is turned into a managed object belonging to the same realm as the owner. Its native
 * reference is then packed into a transport value by a memory-tracking allocator and set at the
 * captured key. The allocator is released once the write is done.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class LibraryLocationSetValue42(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The owning object must be checked before its mediator and owner are used to validate or
        // import the linked object.
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must come from the same realm version, unmanaged ones are copied in first
        val managedObject: BaseRealmObject? = realmObject?.let {
            val objectReference = getRealmObjectReference(it)
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\nit."
                    )
                }
                it
            } else {
                // An object that has no realm reference is imported into the owner's live realm
                // under the captured update policy and cache before it is linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        // A RealmAny without an object yields null here, which is written as an empty object
        // transport.
        val nativeObject: RealmObjectInterop? = managedObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key,
                allocator.realmObjectTransport_KV5Rrko(nativeObject))
        // The allocator owns the transport memory, so it is released only after the value has been
        // stored.
        allocator.free()
    }
}
