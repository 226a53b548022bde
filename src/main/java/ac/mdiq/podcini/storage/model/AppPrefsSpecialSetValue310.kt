/*
 * Stores the object held in a mixed value, or null, in the property at key on obj. The value is
 * resolved to something usable by obj's realm: managed objects are kept if they share obj's owner,
 * unmanaged ones are copied in, and a missing object becomes null. The resolved reference is then
 * sent to the setter through a transport allocated for this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue310(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val objectValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This check runs before the copy branch, so an invalid target never causes new objects to
        // be inserted.
        this.obj.checkValid()
        val mediator: io.github.zentelin.krdb.internal.Mediator =
            this.obj.mediator
        val realm: io.github.zentelin.krdb.internal.RealmReference =
            this.obj.owner
        // Managed objects must belong to this realm version, unmanaged ones are copied in
        val managedValue: BaseRealmObject? = objectValue?.let { value: BaseRealmObject ->
            val valueReference = getRealmObjectReference(value)
            if (valueReference != null) {
                if (valueReference.owner != realm) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // Unmanaged objects are copied using the caller's update policy, and the same
                // cache map the caller supplied is passed along.
                copyToRealm(
                    mediator,
                    realm.asValidLiveRealmReference(),
                    value,
                    this.updatePolicy,
                    this.cache
                )
            }
        }
        // A null object leaves this null, so the property is set to null.
        val objectReference = managedValue?.let { managed: BaseRealmObject ->
            getRealmObjectReference(
                managed
            )
        }
        // A fresh allocator is used for each call, so its memory is not kept between invocations.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(objectReference as RealmObjectInterop?)
            )
        } finally {
            // Runs even if the setter throws, so native memory is released on both paths.
            allocator.free()
        }
    }
}
