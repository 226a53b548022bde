/*
 * Writes a realm object link into one property of a managed DownloadResult, using the same steps
 * as DownloadResultObjectSetter. The object comes from the RealmAny argument and is checked
 * against the target's owner. An unmanaged object is first copied into the live realm using the
 * captured update policy and cache. Its reference is then set by key through a short-lived native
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

internal class DownloadResultObjectSetterAlt(
    private val obj: RealmObjectReference<DownloadResult>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
    ) : Function1<RealmAny, Unit> {
        override fun invoke(realmValue: RealmAny) {
            var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
            // The validity check runs first, since the mediator and owner read next are needed for
            // the owner comparison and the copy.
            obj.checkValid()
            val mediator = obj.mediator
            val owner = obj.owner
            // When the RealmAny yields null, no check or copy happens and a null reference is
            // transported.
            if (value != null) {
                val reference = value.realmObjectReference
                // An already managed object is used as is, but only if it shares the target's
                // owner; otherwise an IllegalArgumentException is thrown.
                if (reference != null) {
                    // A managed object has to belong to the same realm version as the target
                    if (reference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                } else {
                    // Unmanaged objects are copied into the realm first
                    value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
                }
            }
            // At this point the value is either null or managed, so this reference is what gets
            // linked.
            val objectReference = value?.realmObjectReference
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
            // Freeing happens after setValueTransportByKey returns, so the transport stays valid
            // during the write.
            allocator.free()
        }
    }
