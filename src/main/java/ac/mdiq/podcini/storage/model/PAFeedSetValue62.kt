/*
 * Stores a RealmAny holding an object into one object-link property of a managed PAFeed, chosen by
 * the property key given at construction. The target is checked as valid before its mediator and
 * owner are read. An unmanaged value is first copied into the live realm using the stored update
 * policy and cache. A managed value must already share the target's owner. The resulting reference
 * is wrapped in a native transport from a short-lived allocator and written by key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedSetValue62(private val obj: RealmObjectReference<PAFeed>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this yields null, both import branches are skipped and a null reference reaches the
        // transport below.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val valueRef = value.realmObjectReference
            if (valueRef != null) {
                // A managed object has to come from the same realm version as the target
                if (valueRef.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Only the returned managed copy has a reference, so value is replaced before its
                // reference is read.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objRef = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef))
        // Freed only after the write, because the transport passed to the setter was built from
        // this allocator.
        allocator.free()
    }
}
