/*
 * Writes one link property of a managed Episode from a RealmAny that may hold a realm object. A
 * managed object must share the episode's owning realm; an unmanaged one is copied in with the
 * given update policy and cache. The resulting reference goes into a native transport value from a
 * temporary allocator, and the object helper writes it under the property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the realm object held by a [RealmAny] into the property, importing it first if it is unmanaged.
 */
class EpisodeSpecialInlinedSetValue102(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When the RealmAny yields null, the import checks are skipped and valueRef stays null, so
        // a null reference is what gets written.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val existingRef = value.realmObjectReference
            if (existingRef != null) {
                if (existingRef.owner != owner) {
                    // Managed objects are never copied, so a different owner ends the call here
                    // before the property is touched.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val valueRef = value?.realmObjectReference
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(valueRef))
        // The transport value lives in allocator memory, so it is freed only after the write has
        // consumed it.
        allocator.free()
    }
}
