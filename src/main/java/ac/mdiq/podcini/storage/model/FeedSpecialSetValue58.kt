/*
 * Stores one object reference, taken from a RealmAny, into the property addressed by `$key` on the
 * captured object. A managed value must have the same owner as the target or an
 * IllegalArgumentException is thrown, while an unmanaged value is first copied in with
 * updatePolicy and cache. The resulting reference goes into a native transport from a temporary
 * allocator for RealmObjectHelper.setValueTransportByKey. The allocator is freed in a finally
 * block, so its native memory is released whether or not the write throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$58`(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(it: RealmAny) {
        var value: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
        // This check runs ahead of the copy below, so anything it rejects stops the call before
        // copyToRealm imports an object.
        `$obj`.checkValid()
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != `$obj`.owner) {
                    throw IllegalArgumentException(
                        "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
                    )
                }
            } else {
                // The managed copy replaces the unmanaged original, so the transport points at the
                // stored object.
                value = copyToRealm(`$obj`.mediator, `$obj`.owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val allocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                `$obj`,
                PropertyKey(`$key`),
                allocator.realmObjectTransport(value?.realmObjectReference)
            )
        } finally {
            allocator.free()
        }
    }
}
