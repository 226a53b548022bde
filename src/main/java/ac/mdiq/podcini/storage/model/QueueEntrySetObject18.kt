/*
 * Sets an object-link property of a managed QueueEntry from a RealmAny, as a function object that
 * takes the new value. The target is first turned into a managed object: an unmanaged one is
 * copied into the live realm with the stored update policy and cache, while a managed one must
 * share the QueueEntry's owner. A short-lived allocator then packs the resulting reference into a
 * native transport, which is written by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `QueueEntry$special$$inlined$setValue$io_github_zentelin_krdb_library$18`(private val `$obj`: RealmObjectReference<QueueEntry>, 
                               private val `$key`: Long,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {

    override fun invoke(value: RealmAny) {
        val reference = `$obj`
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // The QueueEntry is validated before its mediator and owner are read and before anything
        // is copied into the realm.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        if (realmObject != null) {
            val objectReference = realmObject.getRealmObjectReference()
            if (objectReference != null) {
                // Owners are compared as realm references, so an object from another realm version
                // is rejected instead of being linked.
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // This is null when the value holds no object, and in that case a null reference goes into
        // the transport.
        val managedReference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(`$key`), allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        // The allocator is freed only after the write, because the transport lives in its memory.
        allocator.free()
    }
}
