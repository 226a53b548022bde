/*
 * Links a stored object's property to the object carried in a RealmAny. Before the write, invoke
 * checks the target, refuses a managed object owned by a different realm reference and imports an
 * unmanaged one. It then builds a native transport for the reference and frees it after use.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue82(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        obj.`checkValid$io_github_zentelin_krdb_library`()
        // A null object is allowed and ends up written as a null link.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // A managed object is only accepted from the same realm version as the target
                if (valueReference.owner != obj.owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Copying yields a managed object whose reference the transport below can carry.
                value = copyToRealm(obj.mediator, obj.owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj, key, allocator.realmObjectTransport_KV5Rrko(value?.getRealmObjectReference())
        )
        // Freeing only after the write keeps the transport memory valid while the write uses it.
        allocator.free()
    }

}
