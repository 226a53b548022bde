/*
 * Stores one Realm object link into a property of a managed object, taking the object out of a
 * RealmAny wrapper. invoke validates the target and then turns the value into a reference managed
 * by the target's realm. Foreign managed objects are rejected, and unmanaged ones are copied in.
 * The write goes through a native transport whose allocator is freed in a finally block.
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

/**
 * The target reference, the raw Long key, the update policy and the copy cache are captured so
 * that invoke needs only the RealmAny.
 */
class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$58`(
    private val objRef: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {

    override fun invoke(realmAnyTransport: RealmAny) {
        val value: BaseRealmObject? = realmAnyTransport.asRealmObject(BaseRealmObject::class)
        // Validity is checked before the mediator and owner are read and before any object is
        // copied.
        objRef.checkValid()
        val mediator = objRef.mediator
        val owner = objRef.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managed: BaseRealmObject? = if (value != null) {
            val valueRef = value.realmObjectReference
            if (valueRef != null) {
                // A managed value whose owner differs from the target's owner throws
                // IllegalArgumentException and is not linked.
                if (valueRef.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged value is copied into the live realm, and the cache maps each source
                // object to the copy made for it.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The finally block frees the native memory even if the write throws, and a null value
        // writes a null reference that clears the link.
        try {
            RealmObjectHelper.setValueTransportByKey(objRef, PropertyKey(key), allocator.realmObjectTransport(managed?.realmObjectReference))
        } finally {
            allocator.free()
        }
    }
}
