/*
 * Stores a link to another object, read from a mixed value, into one property of a managed object.
 * An unmanaged target is first copied into the owner's live realm under the given update policy
 * and cache. A managed target is accepted only if it has the same owner. A null target is passed
 * on as a null reference. The resolved reference is wrapped in a native transport from a
 * short-lived allocator, which is freed once the write is done.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue250(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks validity before anything is copied into the realm, so an invalid owning object
        // fails without leaving a partial import behind.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        val managed: BaseRealmObject? = if (value != null) {
            val valueReference = getRealmObjectReference(value)
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // asValidLiveRealmReference is used here because the copy can only be made into a
                // live, writable realm that belongs to the owner of obj.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val managedReference = if (managed != null) getRealmObjectReference(managed) else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(managedReference as RealmObjectInterop?))
        // Freeing releases the native memory behind the transport, so the transport cannot be used
        // after this call.
        allocator.free()
    }
}
