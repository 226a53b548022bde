/*
 * Stores the object inside a RealmAny into an object-typed property of a managed object, found by
 * its property key. A managed argument is used as it is, and an unmanaged one is first copied into
 * the realm. The resulting reference then goes to the native setter through a temporary allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class DownloadResultSetObject6(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue
            .asRealmObject(BaseRealmObject::class)
        // This fails early if the owning object is no longer valid, before any copy into the realm
        // happens.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managedObject: BaseRealmObject? = value?.let { realmObject ->
            val reference = realmObject.realmObjectReference
            if (reference != null) {
                if (reference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                realmObject
            } else {
                // copyToRealm returns the managed copy, and that copy is what gets stored.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // When value is null, managedObject stays null and the property is given an empty object
        // reference.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(managedObject?.realmObjectReference)
        )
        // The transport memory is freed only after the setter has consumed it.
        allocator.free()
    }

}
