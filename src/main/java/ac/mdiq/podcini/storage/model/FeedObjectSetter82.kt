/*
 * Points an object-link property of a managed object at the object held in a RealmAny. The held
 * object is first made local to the target's realm: a managed one must share the target's owner,
 * while an unmanaged one is copied in under the given update policy and cache. The resulting
 * reference is then written by property key through a transport value that lives only until the
 * allocator is freed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedObjectSetter82(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        // The link target is read out of the RealmAny, and checkValid runs on the target before
        // anything is copied into the realm.
        var copy: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        // Managed objects must belong to this realm version; unmanaged ones are copied in first
        obj.owner.apply {
            copy = copy?.let { `object` ->
                `object`.getRealmObjectReference()?.let {
                    // A managed object whose owner differs from the target's fails with
                    // IllegalArgumentException instead of being linked.
                    require(it.owner == obj.owner) {
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    }
                    `object`
                } ?: copyToRealm(obj.mediator, asValidLiveRealmReference(), `object`, updatePolicy, cache)
            }
        }
        // A null copy leaves the reference null, and that null is passed on to the transport as
        // is.
        var reference: RealmObjectReference? = null
        copy?.let {
            reference = it.getRealmObjectReference()
        }
        // The transport is backed by allocator memory, so the write must happen before free()
        // releases it.
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        allocator.free()
    }
}
