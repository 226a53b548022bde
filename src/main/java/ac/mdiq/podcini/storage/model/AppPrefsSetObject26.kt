/*
 * Writes a single object link into a property of a managed object, as a callback invoked with a
 * RealmAny. The incoming object is made managed first: one that is already managed is used as is,
 * one that is not yet managed is copied in with updatePolicy and cache, and null stays null. The
 * link is then handed to the database through a native transport built from a temporary allocator,
 * which is freed once the write has run.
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

class AppPrefsSetObject26(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails here if the target object is no longer valid, before any copy is made.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Already managed objects must belong to this realm version; unmanaged ones are copied in
        val managedValue = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            // A null object writes an empty link, which clears the property.
            null
        }
        val valueObjectReference = managedValue?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(valueObjectReference))
        allocator.free()
    }
}
