/*
 * Stores the realm object held in a RealmAny into a link property of a managed object. The object
 * is first resolved to one managed by the same owner: a managed object must already share that
 * owner, and an unmanaged one is copied in with the update policy and copy cache. The resulting
 * reference is packed into a transport from a short-lived allocator and written at the key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("UNCHECKED_CAST", "ObjectLiteralToLambda")
class SubscriptionsPrefsObjectSetter30(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        var typedValue: BaseRealmObject? = value.asRealmObject<BaseRealmObject>()
        // The target is checked before any copy, so an invalid target fails before anything is
        // written.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        var reference: RealmObjectReference<*>? = null
        if (typedValue != null) {
            val existingReference = typedValue.realmObjectReference
            if (existingReference != null) {
                // A managed object whose owner differs from the target's is rejected instead of
                // linked.
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                typedValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), typedValue, updatePolicy, cache)
            }
        }
        // When the value holds no object, reference stays null and the link is written from a null
        // reference.
        if (typedValue != null) {
            reference = typedValue.realmObjectReference
        }
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(reference))
        allocator.free()
    }
}
