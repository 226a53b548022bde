/*
 * Links a Realm object carried inside a RealmAny into an object property of the captured managed
 * object. Invoke first checks that the target is valid. It then makes the incoming object one
 * managed by the target's realm, either accepting it as it is or copying it in with the captured
 * updatePolicy and cache. Finally it writes the object's reference through a native transport and
 * frees that transport afterwards.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$34`(obj: RealmObjectReference<*>, val key: Long, val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    
    val obj: RealmObjectReference<*> = obj
    
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked first, so an invalid object fails before an unmanaged value is
        // copied into the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        var managed: BaseRealmObject? = value
        if (managed != null) {
            val reference = managed.realmObjectReference
            if (reference != null) {
                // An object already managed under a different RealmReference than the target's
                // owner is refused rather than copied again; the message points the caller to
                // findLatest.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                managed = copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
            }
        }
        val objectReference = managed?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The allocator owns the transport's native memory, and the finally block frees it whether
        // or not the write throws.
        try {
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        } finally {
            allocator.free()
        }
    }
}
