/*
 * Writes the object held in a RealmAny into the link at property key of obj, as a callback. The
 * target is validated first, then the object is brought into obj's realm: an unmanaged object is
 * copied in, and a managed one from another realm reference is rejected. Its native reference is
 * then written through a temporary memory-tracking allocator that is freed afterwards.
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
import io.github.zentelin.krdb.types.RealmObject

class MediaTagStateObjectSetter1(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<RealmObject, RealmObjectReference<BaseRealmObject>>
) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        // May be null; a null object skips the import and writes a null reference below.
        var realmObject: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (realmObject != null) {
            val realmObjectReference = getRealmObjectReference(realmObject)
            if (realmObjectReference != null) {
                // Owners are compared by reference equality, so an object read through any other
                // realm reference is refused instead of linked.
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Reassigned so the managed copy, not the unmanaged input, is the object whose
                // reference gets stored.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val objectReference: RealmObjectInterop? = if (realmObject != null) getRealmObjectReference(realmObject) else null
        // The transport built from this allocator is used by the set call before free() releases
        // the allocator.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key,
            allocator.realmObjectTransport_KV5Rrko(objectReference))
        allocator.free()
    }
}
