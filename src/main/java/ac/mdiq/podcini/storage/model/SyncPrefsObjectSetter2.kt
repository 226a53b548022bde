/*
 * Sets an object link on a managed parent. The RealmAny argument is read as a realm object, then
 * checked against or copied into the parent's realm, and the resulting reference is written under
 * the property key as a native value transport. The parent reference supplies the mediator and
 * owner for both the check and the copy. The allocator exists only for that single write.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class SyncPrefsObjectSetter2(
    private val objRef: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) :  (RealmAny) -> Unit  {
    /**
     * Copies an unmanaged object to Realm and creates the link from the parent.
     */
    public override operator fun invoke(value: RealmAny) {
        // Stops before any lookup or copy if the parent object is no longer valid.
        objRef.checkValid()
        val mediator: Mediator = objRef.mediator
        val owner: RealmReference = objRef.owner
        // Managed objects must come from the same realm version; unmanaged ones are copied in first
        val objectValue: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)?.let {
            val existingRef = getRealmObjectReference(it)
            if (existingRef != null) {
                // Compares the owning realm references, so a managed object from a different realm
                // version throws instead of being linked.
                if (existingRef.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // The copy uses a live reference to the parent's realm, the configured update
                // policy and the shared cache. The managed instance it returns is what gets
                // linked, not the unmanaged input.
                copyToRealm(
                    mediator = mediator,
                    realmReference = owner.asValidLiveRealmReference(),
                    obj = it,
                    updatePolicy = updatePolicy,
                    cache = cache
                )
            }
        }
        // When there is no object, obj stays null and that null is passed on to the transport
        // unchanged.
        val obj = objectValue?.let { getRealmObjectReference(it) }
        // Backs the transport value built for this one write and is freed as soon as the write
        // returns.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(
            objRef, key, allocator.realmObjectTransport_KV5Rrko(obj)
        )
        allocator.free()
    }
}
