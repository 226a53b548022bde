/*
 * Points an object-link property of a managed SubscriptionsPrefs at the object held in a RealmAny,
 * or clears the link when there is none. The object is taken out of the RealmAny first, then the
 * target is validated and the value is made managed if needed. Finally its reference is encoded in
 * native memory and written by property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValue70(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The result is nullable, and a null here carries through as an empty link.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked before mediator and owner are read, because both are used for the
        // copy and for the version check.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        val managedObject: BaseRealmObject? =
            if (value != null) {
                val existingReference = value.realmObjectReference
                // A null reference means the object is unmanaged and has to be copied in.
                if (existingReference != null) {
                    if (existingReference.owner != owner) {
                        throw IllegalArgumentException(
                            "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                        )
                    }
                    value
                } else {
                    // copyToRealm needs a live realm reference taken from the owner, and it
                    // returns the managed copy that becomes the link target.
                    copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
                }
            } else {
                null
            }
        val objectReference = managedObject?.realmObjectReference
        // The transport lives in native memory taken from this allocator, which free releases once
        // the write call has returned.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(objectReference),
        )
        allocator.free()
    }
}
