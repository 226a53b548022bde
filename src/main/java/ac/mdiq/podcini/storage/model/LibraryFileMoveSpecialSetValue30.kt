/*
 * Writes one object-typed value into a single property of a managed object, run as a function over
 * RealmAny. The wrapped object is taken out of the RealmAny. If it is already managed, it must
 * have the same owner as the target; if it is unmanaged, it is first copied into the live realm.
 * Its reference then goes into a native transport built by a memory-tracking allocator and is
 * stored by column key, after which the allocator is freed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialSetValue30(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // asRealmObject reads the payload as BaseRealmObject, so any model class is accepted here.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is validated before any import or native write takes place.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        var managedValue: BaseRealmObject? = value
        if (managedValue != null) {
            val valueReference = managedValue.getRealmObjectReference()
            if (valueReference != null) {
                // Managed objects must belong to the same realm version
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged input is imported with the given update policy and cache, so the
                // stored link always refers to a managed row.
                managedValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), managedValue, updatePolicy, cache)
            }
        }
        // A null input stays null, so the transport carries a null reference.
        val reference = managedValue?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, allocator.realmObjectTransport_KV5Rrko(reference as RealmObjectInterop?))
        // This releases the native memory that the transport used once the value has been set.
        allocator.free()
    }
}
