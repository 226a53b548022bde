/*
 * Stores a single object reference in a property of a realm object. invoke reads the object out of
 * the given RealmAny, checks that the target is still valid, copies an unmanaged object into the
 * realm or rejects a managed one from a different owner, then writes the resulting reference
 * through a native transport allocated just for that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class RealmObjectValueSetter118(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
)
    :
    Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val realmAny: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked before mediator and owner are read, because both feed the copy and
        // the owner comparison below.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner

        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        var managed: BaseRealmObject? = realmAny
        if (managed != null) {
            val existingReference = managed.realmObjectReference
            if (existingReference != null) {
                // An object managed by a different owner is rejected rather than linked.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                managed = copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
            }
        }

        // A null input stays null through the branches above, so the property is then set to a
        // null object reference.
        val objectReference: RealmObjectReference<out BaseRealmObject>? = managed?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
