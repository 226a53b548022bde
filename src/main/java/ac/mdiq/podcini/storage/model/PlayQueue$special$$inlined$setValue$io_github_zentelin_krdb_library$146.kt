/*
 * Sets one keyed property of a managed object to the object inside a RealmAny. invoke pulls the
 * object out and checks the target's validity. It then either links an object already managed by
 * the same owner or copies an unmanaged one in, with updatePolicy and the shared cache map. The
 * resulting reference is sent as a native transport whose memory comes from a per-call allocator
 * released after the write.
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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$146`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // A value with no object yields null, which bypasses the import and writes a null
        // reference.
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checking here, before mediator and owner are read, makes an invalid target fail before
        // any copy takes place.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in
        val managedObject: BaseRealmObject? = realmObject?.let {
            val existingReference = getRealmObjectReference(it)
            if (existingReference != null) {
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                copyToRealm(
                    mediator,
                    owner.asValidLiveRealmReference(),
                    it,
                    updatePolicy,
                    cache
                )
            }
        }
        val reference = managedObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(reference)
        )
        // The transport's memory is owned by this allocator, so it is freed only once
        // setValueTransportByKey has finished with it.
        allocator.free()
    }
}
