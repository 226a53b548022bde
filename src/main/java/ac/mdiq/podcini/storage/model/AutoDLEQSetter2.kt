/*
 * invoke follows three steps: it extracts the object from the RealmAny, reconciles it with obj's
 * realm, then writes its reference at key. Null stays null, and a managed object from another
 * owner is rejected. A managed object of the same owner is linked directly, and an unmanaged one
 * is replaced by its managed copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Sets an object field from a [RealmAny] value, copying an unmanaged object into the
 * realm using the specified `updatePolicy` and `cache`.
 */
public class AutoDLEQSetter2(
    @PublishedApi
    internal val obj: RealmObjectReference<*>,
    @PublishedApi
    internal val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks the parent before anything is read from it.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Starts as the input; only the unmanaged branch below reassigns it.
        var managedValue: BaseRealmObject? = value
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // An already managed object must belong to the same realm version
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                managedValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // Allocator for the native transport that carries the link; it is kept until after the
        // call below, then freed.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(managedValue?.realmObjectReference)
        )
        // Freed only after the value has been set, since the transport was created by this
        // allocator.
        allocator.free()
    }
}
