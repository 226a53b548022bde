/*
 * Acts as a setter callback that points a link property of a stored object at the object inside a
 * RealmAny, or empties the link when there is none. Whether that object is linked directly or
 * copied in depends on its reference and owner. The link is then written as a transport value
 * built by a short-lived native allocator.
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

class EpisodeSpecialSetValue82(
    private val obj: RealmObjectReference,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val transformed: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target must still be valid before its mediator and owner are read for the ownership
        // test and the copy.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        val value = if (transformed != null) {
            val reference = transformed.realmObjectReference
            if (reference != null) {
                if (reference.owner != owner) {
                    // A managed object whose owner differs from the target's, for example an
                    // outdated version, is refused instead of linked.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                transformed
            } else {
                // An unmanaged object is copied in with the given updatePolicy and cache, and the
                // link then points at the managed copy.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), transformed, updatePolicy, cache)
            }
        } else {
            null
        }


        val allocator = JvmMemTrackingAllocator() as MemTrackingAllocator
        // A null value produces a transport for a null reference, which clears the link. The
        // allocator is freed only after the write.
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(value?.realmObjectReference))
        allocator.free()
    }
}
