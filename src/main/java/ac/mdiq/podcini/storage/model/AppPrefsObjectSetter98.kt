/*
 * Stores the realm object held by a RealmAny into a managed object's property at a given column
 * key. A managed input must have the same owning realm reference as the target, and an unmanaged
 * one is copied into the live realm first, using the update policy and cache. A null object yields
 * a null reference. The reference is written through a temporary transport that is freed
 * afterwards.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by a RealmAny under the given key, copying an unmanaged object into the realm first
class AppPrefsObjectSetter98(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var inputVal = realmValue.asRealmObject(BaseRealmObject::class)
        // Checking the target first avoids copying an object into the realm when the write cannot
        // happen.
        obj.checkValid()
        val mediator = obj.mediator
        val outputRealm: RealmReference = obj.owner
        if (inputVal != null) {
            val objRef = io.github.zentelin.krdb.internal.getRealmObjectReference(inputVal)
            if (objRef != null) {
                // A managed input owned by a different realm reference than the target fails here
                // instead of being linked.
                require(objRef.owner == outputRealm) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // An unmanaged object has no reference, so it is copied in and the managed copy
                // replaces it.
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
        io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(obj, key, transport.realmObjectTransport(objRef))
        // The transport is released only once the value it holds has been written.
        transport.free()
    }
}
