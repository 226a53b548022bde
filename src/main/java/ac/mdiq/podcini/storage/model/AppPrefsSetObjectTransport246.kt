@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Points the link under key at the object held in the RealmAny, or clears the link when none is
 * held. The transport is built in allocator memory and freed after the write.
 */
@Suppress("ClassName", "FunctionName")
internal fun AppPrefsSetObjectTransport246(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit = { realmValue: RealmAny ->
    val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Managed objects must belong to this realm version; unmanaged ones are copied in first
    val clonedObj: BaseRealmObject? = if (value != null) {
        val realmObjectReference = value.getRealmObjectReference()
        if (realmObjectReference != null) {
            // A managed object from another realm reference, such as an older version, throws
            // instead of being linked.
            if (realmObjectReference.owner != owner) {
                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            }
            value
        } else {
            // The cache lets an object reached twice be copied only once.
            copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
    } else {
        null
    }
    val insertionAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(obj, key, insertionAllocator.realmObjectTransport(clonedObj?.getRealmObjectReference()))
    insertionAllocator.free()
}
