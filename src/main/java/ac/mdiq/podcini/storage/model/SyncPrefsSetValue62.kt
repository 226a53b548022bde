/*
 * Stores an object link, carried in a RealmAny, into one property (chosen by key) of a managed
 * object. invoke checks that the target is valid. It then accepts an object that is already
 * managed only when its owner matches the target's owner; an unmanaged object is copied into the
 * live realm using the captured update policy and cache. The link is written through a transport
 * value built by an allocator that lives only for this call.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `SyncPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$62`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        // A RealmAny holding no object gives null, which skips the copy branch and writes an empty
        // link.
        val value: BaseRealmObject? = p1.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
        // This runs before mediator and owner are read, so an invalid target fails before anything
        // is copied into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        var realmObject: BaseRealmObject? = value
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (realmObject != null) {
            val existingReference = realmObject.getRealmObjectReference()
            if (existingReference != null) {
                // Owners are compared by reference, so an object from a different realm reference
                // is rejected rather than linked.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        val objectReference = realmObject?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // A null objectReference yields a null link transport; the allocator is freed only after
        // the write has consumed the transport.
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
        allocator.free()
    }
}
