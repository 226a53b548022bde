/*
 * Links one object into a column key of a managed parent, taking the object from a RealmAny
 * argument. invoke validates the parent, keeps a managed object whose owner matches, copies an
 * unmanaged one into the realm, or keeps null. The resulting reference becomes a transport value
 * from a temporary allocator, is written by key, and the allocator is freed.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsObjectSetter154(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this is null, the import is skipped and the column gets a null reference.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked before the parent's mediator and owner are taken.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        val managedObject: BaseRealmObject? = if (value != null) {
            val realmObjectReference = getRealmObjectReference(value)
            if (realmObjectReference != null) {
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                // A matching owner means the object is linked directly; no copy is made, and the
                // update policy and cache go unused on this path.
                value
            } else {
                // An unmanaged object is copied through the owner's live reference, and the copy's
                // reference is what gets written.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val objectReference = if (managedObject != null) getRealmObjectReference(managedObject) else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(
            obj, key,
            allocator.realmObjectTransport_KV5Rrko(objectReference as RealmObjectInterop?)
        )
        // Freed after the setter returns, since the transport value lives in this allocator's
        // memory.
        allocator.free()
    }
}
