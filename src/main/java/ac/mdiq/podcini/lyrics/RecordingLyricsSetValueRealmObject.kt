/*
 * Stores a link to another realm object in one property of a managed RecordingLyrics. The incoming
 * RealmAny is unwrapped to an object, made managed in the same realm as the owner, and then
 * written through a native transport that is built in a temporary allocator. The update policy and
 * cache are passed to copyToRealm, where the cache maps each unmanaged source object to its
 * managed copy.
 */
package ac.mdiq.podcini.lyrics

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

internal class RecordingLyricsSetValueRealmObject(
        private val obj: RealmObjectReference<RecordingLyrics>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails before any work if the owning object is no longer valid, so nothing is copied into
        // the realm for a dead target.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    // Thrown when the value is managed but belongs to a different realm instance
                    // or version than obj.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // Unmanaged values are inserted first; with the same cache, an object reached
                // twice is copied only once.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            // A null value leaves managedReference null, so the property is written as an empty
            // link.
            null
        }
        val managedReference = managedValue?.realmObjectReference
        // The transport points into memory owned by this allocator, so free is called only after
        // setValueTransportByKey has consumed it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(managedReference))
        allocator.free()
    }
}
