/*
 * Stores a single object link, passed in as a RealmAny, into one property of a PlayQueue held in a
 * realm. The object is first resolved to a managed object. A managed one must belong to the
 * PlayQueue's owner, an unmanaged one is copied into the realm with updatePolicy and cache, and
 * null leaves the property without a linked object. The link is written as a native transport
 * value, and its memory is released after the write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$106`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // An object from another owner throws IllegalArgumentException below and is not imported.
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // Unmanaged objects are copied into the realm before being referenced
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else null
        val managedReference = managedValue?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // free must follow this call because the transport refers to memory owned by the
        // allocator.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedReference))
        allocator.free()
    }
}
