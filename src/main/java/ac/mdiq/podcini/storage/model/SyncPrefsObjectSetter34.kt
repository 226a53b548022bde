/*
 * Writes a single object link into a managed object from a RealmAny that may hold an object or
 * null. Unmanaged objects are copied into the target's realm with the update policy and cache, and
 * managed objects must have the same owner as the target. The managed reference is then passed to
 * the property at the column key as a native transport value.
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsObjectSetter34(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is validated first, because its mediator and owner are needed both for
        // copying and for writing.
        obj.`checkValid$io_github_zentelin_krdb_library`()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managedValue = if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // An object managed under another realm reference is refused here rather than
                // linked across owners.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else null
        // When value is null, managedReference is null as well and goes to the transport
        // unchanged.
        val managedReference = managedValue?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, allocator.realmObjectTransport_KV5Rrko(managedReference))
        // Released after setValueTransportByKey returns, since the transport value was allocated
        // by it.
        allocator.free()
    }
}
