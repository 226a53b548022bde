/*
 * Sets one object-link property of a LibraryFolder from a RealmAny, as a callable that stores the
 * target, property key, update policy and copy cache. Each call unwraps the object, makes sure it
 * belongs to the target's realm, and writes its reference through a short-lived native allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class LibraryFolderSetObjectValue26(
    private val `$obj`: RealmObjectReference<LibraryFolder>,
    private val `$key`: Long,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: Map<Any?, RealmObjectReference<out Any>>
): Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This runs before the mediator and owner are read and before any copy into the realm is
        // attempted.
        `$obj`.checkValid()
        val mediator = `$obj`.mediator
        val owner = `$obj`.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in
        if (realmObject != null) {
            val objectReference = realmObject.getRealmObjectReference()
            if (objectReference != null) {
                // A managed object whose owner differs from the target's owner is rejected with
                // IllegalArgumentException rather than linked.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // An object with no realm reference is copied in using the stored update policy
                // and cache, and the link points to that copy rather than the original.
                realmObject = mediator.copyToRealm(
                    owner.asValidLiveRealmReference(),
                    realmObject,
                    `$updatePolicy`,
                    `$cache`
                )
            }
        } else {
            // A null unwrapped value leaves reference null, and that null is passed to the
            // transport.
            realmObject = null
        }
        val reference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                `$obj`,
                PropertyKey(`$key`),
                allocator.realmObjectTransport(reference)
            )
        } finally {
            // The allocator is released only after the write has used the transport.
            allocator.free()
        }
    }
}
