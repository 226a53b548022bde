/*
 * Stores the object held in a RealmAny, or null, into the link field at a column key of a managed
 * object. The target must still be valid. An unmanaged value is first copied into the realm with
 * the update policy and cache, while a managed value is used as it is. The resulting reference is
 * turned into a transport value in a temporary native allocator, written by key, and the allocator
 * is then freed.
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

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$78`(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checking validity here means a deleted or closed object fails before its mediator and
        // owner are read.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must come from the same realm version
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // A managed value from another realm reference, for example an older frozen
                // version, is rejected rather than linked.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged value becomes a new managed copy in the live realm, and that copy
                // is what gets linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        // A null value gives a null reference here, so the field is set to no object.
        val objectReference = managedValue?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, allocator.realmObjectTransport_KV5Rrko(objectReference))
        // The allocator is freed only after the write, because the transport value lives in the
        // memory it owns.
        allocator.free()
    }
}
