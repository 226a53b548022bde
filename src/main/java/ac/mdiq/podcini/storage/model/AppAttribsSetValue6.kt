/*
 * Sets a single object-valued property on a managed object from a RealmAny argument. After
 * unwrapping the object and confirming the target reference is still valid, it keeps a managed
 * value only if it belongs to the same realm version as the target. An unmanaged value is first
 * copied into the live realm with the given update policy and cache. The final reference is handed
 * to the property as a native transport created by a temporary allocator, which is released
 * immediately after the write; the Suppress annotation allows use of internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

class AppAttribsSetValue6(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        // This is nullable; when it is null, no import happens and a null reference is written to
        // the property.
        val value: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else null
        val objectReference = managedValue?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The transport lives in memory owned by the allocator, so freeing must come after this
        // call and not before it.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
