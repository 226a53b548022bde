/*
 * Stores the object carried by a RealmAny into an object-link property of a managed object. invoke
 * first checks that the target is valid. A managed value must belong to the same realm version as
 * the target, while an unmanaged value is copied into the realm first. The resulting reference is
 * then wrapped in a native transport, written by property key, and the transport's memory is
 * released. The cache map from the constructor is handed on to copyToRealm.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedObjectSetter66(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The value is declared as var because an unmanaged object is replaced below by its
        // managed copy.
        var value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // Validity is checked before mediator and owner are read, so a closed or deleted target
        // fails here before any copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied in first; managed ones must belong to this realm version
        if (value != null) {
            val existing = value.getRealmObjectReference()
            if (existing != null) {
                if (existing.owner != owner) {
                    // A managed object from another realm version is rejected rather than linked.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy goes into the live version of the owner realm, and copyToRealm applies
                // the caller's update policy and cache.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // When the value is null, the reference is null, so the transport is built from a null
        // reference.
        val reference = value?.getRealmObjectReference()
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(reference as RealmObjectInterop?))
        // The allocator is freed only after the set call has consumed the transport it allocated.
        allocator.free()
    }
}
