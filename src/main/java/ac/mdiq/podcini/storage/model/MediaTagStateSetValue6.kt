/*
 * Links obj's property key to the realm object held in a RealmAny. After validating obj, invoke
 * brings an unmanaged target into the realm with copyToRealm. It refuses a managed target whose
 * owner differs from obj's. It then writes the target's reference, or null, through a tracked
 * native transport.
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

class `MediaTagState$special$$inlined$setValue$io_github_zentelin_krdb_library$6`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        // The result is nullable; when it is null the import checks are skipped and a null
        // reference goes to realmObjectTransport.
        var target: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        reference.checkValid()
        val mediator = reference.mediator
        val owner = reference.owner
        // Unmanaged objects are copied into the realm; managed ones must come from the same realm version.
        if (target != null) {
            val existing = target.realmObjectReference
            if (existing != null) {
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Reassigning target to the returned managed copy is what gives it a non-null
                // realmObjectReference for the write.
                target = copyToRealm(mediator, owner.asValidLiveRealmReference(), target, updatePolicy, cache)
            }
        }
        val targetReference = target?.realmObjectReference
        // Allocates native memory for the transport; it is released by free after the write.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key), allocator.realmObjectTransport(targetReference))
        allocator.free()
    }
}
