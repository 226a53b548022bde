/*
 * Stores the realm object held by a RealmAny into a managed object's property at a given column
 * key. A managed input must share the target's owning realm reference, while an unmanaged one is
 * first copied into the live realm under the given update policy and cache. A null object passes
 * through as a null reference. The resulting reference is packed into a temporary transport,
 * written by key, and the transport is then freed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by a RealmAny under the given key, copying an unmanaged object into the realm first
class AppPrefsObjectSetter94(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var inputVal = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before any copy is made, so nothing is copied for an invalid
        // object.
        obj.checkValid()
        val mediator = obj.mediator
        val outputRealm: RealmReference = obj.owner
        if (inputVal != null) {
            val objRef = io.github.zentelin.krdb.internal.getRealmObjectReference(inputVal)
            if (objRef != null) {
                // An object whose owner differs from the target's realm reference is rejected
                // rather than linked.
                require(objRef.owner == outputRealm) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // Only unmanaged objects lack a reference, and copying gives them one so they can
                // be linked.
                inputVal = io.github.zentelin.krdb.internal.copyToRealm(mediator, outputRealm.asValidLiveRealmReference(), inputVal, updatePolicy, cache)
            }
        }

        val copiedObj = inputVal
        val objRef = copiedObj?.let {
            io.github.zentelin.krdb.internal.getRealmObjectReference(it)
        }
        val transport: MemTrackingAllocator by lazy {
            JvmMemTrackingAllocator()
        }
        RealmObjectHelper.setValueTransportByKey(obj, key, transport.realmObjectTransport(objRef))
        // Freed only after the write, because the transport carries the value being set.
        transport.free()
    }
}
