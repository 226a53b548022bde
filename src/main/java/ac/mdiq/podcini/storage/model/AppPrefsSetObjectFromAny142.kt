/*
 * Sets the property at key on obj to the object carried by realmValue. After checking that obj is
 * valid, invoke resolves the target in one of four ways: null stays null, an object managed by the
 * same owner is used directly, one from another owner is rejected, and an unmanaged one is first
 * copied into the live realm with updatePolicy and cache. The resulting reference is then written
 * through a native transport that is allocated for this call and freed afterwards.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class AppPrefsSetObjectFromAny142 (
    @JvmField
    public val obj: RealmObjectReference<*>,
    @JvmField
    public val key: Long,
    @JvmField
    public val updatePolicy: UpdatePolicy,
    @JvmField
    public val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val value = realmValue.asRealmObject(BaseRealmObject::class)
        // This check runs before mediator and owner are read, so an invalid obj fails before
        // anything is copied.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same version
        var managed: BaseRealmObject? = value
        if (managed != null) {
            val existing = managed.realmObjectReference
            if (existing != null) {
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                managed = copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
            }
        }
        val reference = managed?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        // The transport sits in native memory held by this allocator, so it is freed only after
        // setValueTransportByKey has consumed it.
        allocator.free()
    }
}
