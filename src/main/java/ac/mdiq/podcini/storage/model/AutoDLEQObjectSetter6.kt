/*
 * Writes a link to another object into the property with the given column key on obj, taking the
 * target from the RealmAny passed to invoke. A target that is already managed must share obj's
 * owner; an unmanaged one is first copied in with updatePolicy and cache; null clears the link.
 * The chosen object's reference is packed into a native transport value by a temporary allocator,
 * which is freed after the write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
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

class AutoDLEQObjectSetter6(private val obj: RealmObjectReference, private val key: Long,  private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject()
        // Checked before mediator and owner are read, so an invalid obj fails before anything is
        // copied.
        obj.checkValid()
        val mediator = obj.mediator
        val owner: RealmReference = obj.owner

        val realmObject: BaseRealmObject? = if (value != null) {
            val objRef = getRealmObjectReference(value)
            if (objRef != null) {
                require(objRef.owner == owner) {
                    ("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                mediator.copyToRealm(owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val realmObjectRef = realmObject?.let { getRealmObjectReference(it) }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(realmObjectRef as RealmObjectInterop?))
        allocator.free()
    }
}
