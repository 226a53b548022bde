/*
 * Links an object into a mixed property, taking the object out of the RealmAny passed to invoke.
 * The object is first made managed in the target's realm. It is kept as is when already owned
 * there, copied in when unmanaged, and null passes straight through. The resulting reference
 * becomes a native object transport that setValueTransportByKey stores under key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$202`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Because the target is validated before any copy, a stale target fails before copyToRealm
        // adds objects.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are imported first; managed ones must belong to the same realm version
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // The same owner is required, so a managed object from another realm reference
                // throws rather than being linked.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                    )
                }
                value
            } else {
                // The copy is made through the live realm reference, using updatePolicy and the
                // cache passed in at construction.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            // With null, realmObjectTransport receives null and the property ends up holding no
            // object.
            null
        }
        // The native transport lives in this allocator. Free it only after the write has
        // completed or thrown.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(managedValue?.realmObjectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
