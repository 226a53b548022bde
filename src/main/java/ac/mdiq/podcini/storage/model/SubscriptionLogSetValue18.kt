/*
 * Writes the object link from a RealmAny into obj's property at key. A managed object must share
 * obj's owner or an IllegalArgumentException is thrown. An unmanaged object is copied into the
 * realm with updatePolicy and cache, and the resulting reference is written through a native
 * transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

class SubscriptionLogSetValue18(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When this is null, null flows unchanged to realmObjectTransport below.
        var realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()

        val mediator = obj.mediator
        val realm = obj.owner

        if (realmObject != null) {
            val existingRealmObjectReference = realmObject.realmObjectReference
            if (existingRealmObjectReference != null) {
                // Only owner equality is checked, so an object with the same owner passes through
                // unchanged.
                if (existingRealmObjectReference.owner != realm) {
                    throw IllegalArgumentException(
                        """
                        Cannot import an outdated object. Use findLatest(object) to find an
                        up-to-date version of the object in the given context before importing
                        it.
                        """.trimIndent()
                    )
                }
                // same object - do nothing
            } else {
                // The managed copy replaces realmObject, since the unmanaged object's reference is
                // null and could not be linked.
                realmObject = copyToRealm(mediator, realm.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(realmObject?.realmObjectReference)
        )
        // Released after the set, because the transport must outlive the write.
        allocator.free()
    }
}
