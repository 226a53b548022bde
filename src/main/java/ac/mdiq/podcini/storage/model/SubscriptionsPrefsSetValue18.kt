/*
 * Sets an object-link field on a managed SubscriptionsPrefs from the object held in a RealmAny.
 * invoke takes the object out and confirms the target is still valid. An object already managed by
 * the same realm instance is linked as is, and an unmanaged one is first copied in through
 * copyToRealm with the captured update policy and cache. The reference is then wrapped as a native
 * transport value and written to the field at key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SubscriptionsPrefsSetValue18(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, RealmObjectInterop>
) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        // Stays null when the RealmAny holds no object, and in that case a null link is written.
        var value: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val reference = value.realmObjectReference
            if (reference != null) {
                // A managed object whose owner differs from the target's owner, such as an
                // outdated version, is rejected before anything is written.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being referenced
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objectReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The transport sits in native memory held by the allocator, which is freed right after
        // the value is set.
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
