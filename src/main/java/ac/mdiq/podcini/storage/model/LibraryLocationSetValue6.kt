/*
 * Sets an object-link property of a managed object from a RealmAny that holds an object or
 * nothing. The held object is first resolved to a managed object in the owner's realm. Its native
 * reference is then wrapped in a transport value by a memory-tracking allocator, and that value is
 * stored at the captured key. The allocator is freed after the write.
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

public class LibraryLocationSetValue6(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The owning object is checked before its mediator and owner are read, because both are
        // needed to validate or copy in the linked object.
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
                // An unmanaged object is copied into the owner's live realm first, with the
                // captured update policy and cache, so the link always points at a managed object.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        // When the RealmAny held no object, null flows through to here, and a transport carrying
        // no object is written.
        val nativeObject: RealmObjectInterop? = managedObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key,
                allocator.realmObjectTransport_KV5Rrko(nativeObject))
        // The transport lives in allocator memory, so the allocator is freed only after the setter
        // has consumed the value.
        allocator.free()
    }
}
