/*
 * Builds a callback that points one object-link property of a managed object at the object inside
 * a RealmAny, or clears the link when it holds none. A target already managed must share obj's
 * owner, while an unmanaged one is first copied into the realm with the given updatePolicy and
 * cache. The resulting reference goes to the native setter through a transport made by an
 * allocator that is freed right after.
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

class PAFeedObjectSetter38 (
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val realmObj = realmValue.asRealmObject<BaseRealmObject>()
        // Validity is checked before mediator and owner are read, since both feed the owner check
        // and the copy.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        val managedObj: BaseRealmObject? =
        if (realmObj != null) {
            val linkedObject = realmObj.realmObjectReference
            if (linkedObject != null) {
                // An object managed under a different owner is rejected, as the message says,
                // rather than linked.
                if (linkedObject.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                realmObj
            } else {
                // Unmanaged objects are copied into the realm first
                copyToRealm(
                    mediator,
                    owner.asValidLiveRealmReference(),
                    realmObj,
                    updatePolicy,
                    cache
                )
            }
        } else {
            // A RealmAny holding no object leaves the target null, so the link is cleared.
            null
        }
        val realmObjectTarget = managedObj?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(realmObjectTarget))
        // Freed only after the setter call, because the transport it built is read by that call.
        allocator.free()
    }
}
