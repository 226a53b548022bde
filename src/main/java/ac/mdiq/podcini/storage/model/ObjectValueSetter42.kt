/*
 * Writes an object link into a property of a managed object from a RealmAny. The contained object
 * is first made managed: an object that already belongs to the same owner is reused, and an
 * unmanaged one is copied into the realm. Its reference is then packed into a transport through a
 * temporary allocator and set at the key. A null object leads to a null reference being written.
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

class ObjectValueSetter42(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this yields null, managedValue and objectReference are both null, and a null link
        // is written.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity of the target is checked before any copy is made, so this check comes before
        // anything can be inserted.
        this.obj.checkValid()
        val mediator = this.obj.mediator
        val owner = this.obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        val managedValue = value?.let {
            val realmObjectReference = it.realmObjectReference
            if (realmObjectReference != null) {
                // A managed object owned by a different realm reference cannot be linked and is
                // rejected here.
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // An object with no realmObjectReference is unmanaged. It is copied into the live
                // realm using the same update policy and cache.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, this.updatePolicy, this.cache)
            }
        }
        val objectReference = managedValue?.realmObjectReference
        // The allocator backs the transport for the native call. free is reached only if
        // setValueTransportByKey returns normally.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(this.obj, this.key, allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
