/*
 * Sets one object-link property of a stored AppPrefs record from a RealmAny that holds an object.
 * The object must be managed by the owner's realm. An object from another version is rejected, and
 * an unmanaged one is copied in. The managed reference is then written as a native object
 * transport, whose memory comes from a JvmMemTrackingAllocator freed after the call.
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

internal class AppPrefsSetValue318(
    private val obj: RealmObjectReference<AppPrefs>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The validity check comes before mediator and owner are used, so a stale target fails
        // before anything is copied.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        // Unmanaged objects are copied in first; managed ones must belong to the same realm version
        val managedValue: BaseRealmObject? = value?.let {
            val reference = it.realmObjectReference
            if (reference != null) {
                if (reference.owner != realmReference) {
                    // A managed object whose owner differs from this record's owner is rejected,
                    // even when it is the same record.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // The shared cache maps each source object to its copy, so an object met twice
                // during this operation is copied once.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            // An empty RealmAny object gives a null managedValue, which reaches the transport as a
            // null reference.
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(managedValue?.realmObjectReference))
        } finally {
            // Freeing in finally releases the transport even if setValueTransportByKey throws.
            allocator.free()
        }
    }
}
