/*
 * Writes one object-link property, chosen by key, on a managed object, taking the target from the
 * RealmAny it is invoked with. Unmanaged targets are first imported into the owning realm using
 * updatePolicy and the shared cache. The resulting managed reference goes to the library's
 * key-based setter through a native transport. The suppression opens the library's internal
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class EpisodeSpecialSetter62(private val obj: RealmObjectReference<*>,
                                      private val key: Long,
                                      private val updatePolicy: UpdatePolicy,
                                      private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before any import, so the target object's validity is checked ahead of copying the
        // value into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm, managed ones must come from the same realm version
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner)
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
        val managedReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // A null value arrives here as a null reference; the transport sits in allocator memory
        // that is freed right after the write.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedReference))
        allocator.free()
    }
}
