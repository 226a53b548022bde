/*
 * Stores a reference to another realm object in one property of a managed DownloadResult. invoke
 * takes the object out of the incoming RealmAny and checks the target first. It then ensures the
 * object is managed by the same owner, copying an unmanaged object in with the stored update
 * policy and cache. Finally it passes the resulting reference through a temporary native
 * allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class DownloadResultObjectSetter(
    private val obj: RealmObjectReference<DownloadResult>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
    ) : Function1<RealmAny, Unit> {
        override fun invoke(realmValue: RealmAny) {
            var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
            // The target is checked before its mediator and owner are read, because both feed the
            // checks and the copy below.
            obj.checkValid()
            val mediator = obj.mediator
            val owner = obj.owner
            // A null value skips both branches, so a null reference reaches the transport call
            // below.
            if (value != null) {
                val reference = value.realmObjectReference
                // A managed object counts only when its owner equals the target's owner; an older
                // version of the same data is rejected here.
                if (reference != null) {
                    // A managed object has to belong to the same realm version as the target
                    if (reference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                } else {
                    // Unmanaged objects are copied into the realm first
                    value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
                }
            }
            // After the branch this is always a managed reference: the original one for a managed
            // value, or the new copy's for an unmanaged one.
            val objectReference = value?.realmObjectReference
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
            // The allocator is freed only after the setter has consumed the transport built from
            // it.
            allocator.free()
        }
    }
