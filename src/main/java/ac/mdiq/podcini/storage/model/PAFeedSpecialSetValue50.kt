/*
 * Points a link property of a stored object at the object held in a RealmAny. That object either
 * already belongs to the owner's realm or is imported into it. Its reference is then written by
 * property key through a temporary native transport. The policy and cache are used only for that
 * import.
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

class PAFeedSpecialSetValue50(private val obj: RealmObjectReference<*>, private val key: Long,
                              private val updatePolicy: UpdatePolicy,
                              private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // An invalid owning object throws here, before anything is imported.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Unmanaged objects are copied into the realm first; managed ones must belong to the same version
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy replaces value, so the reference taken below points into this
                // realm.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // A null value skips the import entirely and is written as a null reference.
        val managedReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedReference))
        // Releases the native memory allocated for the transport after the write.
        allocator.free()
    }
}
