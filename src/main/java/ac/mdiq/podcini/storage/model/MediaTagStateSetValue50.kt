/*
 * Stores an object held in a RealmAny into the property of a managed MediaTagState that the
 * captured key selects. After unwrapping the object and checking that the reference is valid,
 * invoke copies an unmanaged object into this realm, or throws for a managed one owned elsewhere.
 * It then passes the object's reference as a native transport to
 * RealmObjectHelper.setValueTransportByKey and frees the allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MediaTagStateSetValue50 (private val `$reference`: RealmObjectReference<MediaTagState>, private val `$key`: Long, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        var realmValue: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
        `$reference`.checkValid()
        val mediator = `$reference`.mediator
        val owner = `$reference`.owner
        if (realmValue != null) {
            if (getRealmObjectReference(realmValue) == null) {
                // Having no realm reference marks the object as unmanaged; it is copied using the
                // captured update policy and cache, and the resulting managed copy replaces it.
                realmValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmValue, `$updatePolicy`, `$cache`)
            } else if (getRealmObjectReference(realmValue)?.owner != owner) {
                // A managed object linked here must share this object's owner; a different owner
                // throws before any write.
                throw IllegalArgumentException(
                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\n" +
                            "it."
                )
            }
        }
        val realmValue_ = realmValue?.let(::getRealmObjectReference)
        // The transport value lives in native memory owned by the allocator
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // If the RealmAny carried no object, realmValue_ is null and a null transport is stored.
        val interopObject = allocator.realmObjectTransport(realmValue_ as RealmObjectInterop?)
        RealmObjectHelper.setValueTransportByKey(`$reference`, PropertyKey(`$key`), interopObject)
        allocator.free()
    }
}
