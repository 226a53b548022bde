/*
 * Writes one object link into a property of a managed object, taking the object from a RealmAny
 * argument. An object already managed by the same realm reference is stored as it is, an unmanaged
 * one is first imported with copyToRealm, and a null RealmAny payload clears the link. The
 * file-level suppression lets this code call the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the realm object held in a RealmAny under [key], importing it first if it is unmanaged.
class AutoDLEQSpecialSetValue22(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before anything is imported, so a deleted or closed object fails
        // here and nothing is copied or written.
        this.obj.checkValid()
        val mediator: Mediator = this.obj.mediator
        val owner: RealmReference = this.obj.owner
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // A managed value whose owner is a different realm reference, such as a frozen or
                // older version, is rejected instead of being linked.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged object is copied into the live realm with the caller's update
                // policy, and the caller's cache map is passed along to that import.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, this.updatePolicy, this.cache)
            }
        } else {
            null
        }
        val transportReference = managedValue?.realmObjectReference
        // The transport uses native memory from this allocator, so free is called only after
        // setValueTransportByKey has consumed it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(this.obj, PropertyKey(this.key), allocator.realmObjectTransport(transportReference))
        allocator.free()
    }
}
