/*
 * Sets one object-valued property from a RealmAny. Invoke unwraps the object and checks that the
 * target reference is still valid. A managed object must share the target's owner, or an
 * IllegalArgumentException is thrown. An unmanaged object is copied in through copyToRealm with
 * the constructor's update policy and cache. The chosen reference, or null, is wrapped in a
 * transport value and written by property key.
 */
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

class PlayQueueSpecialSetValue30(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: PropertyKey,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override operator fun invoke(realmValue: RealmAny) {
        // A RealmAny with no object gives null here, so the property is cleared to a null
        // reference.
        val refObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        `$obj`.checkValid()
        val mediator = `$obj`.mediator
        val owner = `$obj`.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        val newValue: BaseRealmObject? = if (refObject != null) {
            val objectReference = refObject.realmObjectReference
            if (objectReference != null) {
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                refObject
            } else {
                // The copy needs a live, valid realm reference from the owner, so this branch only
                // works inside a writable context.
                copyToRealm(mediator, owner.asValidLiveRealmReference(),
                    refObject, `$updatePolicy`, `$cache`)
            }
        } else null
        val newReference = newValue?.realmObjectReference
        // The transport value lives in this allocator's memory, which is released right after
        // setValueTransportByKey.
        val memTrackingAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            `$obj`,
            `$key`,
            memTrackingAllocator.realmObjectTransport(newReference)
        )
        memTrackingAllocator.free()
    }
}
