/*
 * Stores a RealmAny that wraps an object into the property with the given numeric key on a managed
 * object. invoke extracts the object and confirms the target is valid. It then either reuses an
 * object already managed by the same owner or copies an unmanaged one in, passing updatePolicy and
 * the cache map through. The reference is written as a native transport from an allocator created
 * and freed within this one call.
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

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$142`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // If the value holds no object this is null; the import is then skipped and a null
        // reference is written.
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The check comes before mediator and owner are read, so an invalid target throws before
        // anything is copied.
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
        // The allocator owns the transport's memory, so it is freed only after
        // setValueTransportByKey returns.
        allocator.free()
    }
}
