/*
 * Sets an object-link property of a managed object, chosen by key, from the object held in the
 * RealmAny passed to invoke. The target reference is checked for validity first. The object is
 * then brought under the same owner: an unmanaged one is copied in, and one managed by another
 * owner is rejected. Its managed reference is finally written through a transport built by a
 * memory-tracking allocator, which is freed after the write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$286` public constructor(
    private val objectReference: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        // A null result skips the import branch, so a null link is written.
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checked before mediator and owner are read, so an invalid target fails before any object
        // is imported.
        objectReference.checkValid()
        val mediator = objectReference.mediator
        val owner = objectReference.owner
        // Unmanaged objects are imported; managed ones must belong to the same realm version
        if (realmObject != null) {
            val existingReference = realmObject.realmObjectReference
            if (existingReference != null) {
                // The owners are compared by inequality; an object managed under any other owner,
                // such as an outdated one, throws instead of being linked.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // copyToRealm needs the owner as a valid live reference and gets updatePolicy and
                // cache along with the object; its managed result replaces the unmanaged one.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // After the branch the object is either null or managed, so this reference is null only
        // when no object was given.
        val managedReference = realmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            objectReference,
            PropertyKey(key),
            allocator.realmObjectTransport(managedReference as RealmObjectInterop?),
        )
        // Freed only after setValueTransportByKey returns, since the transport it allocated is in
        // use during that call.
        allocator.free()
    }
}
