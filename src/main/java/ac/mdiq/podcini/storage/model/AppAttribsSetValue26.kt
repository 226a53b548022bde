/*
 * Sets one object-link property of a managed AppAttribs record, chosen by numeric property key, to
 * the object held in a RealmAny. The target is validated first. A managed object from a different
 * realm reference is rejected, and an unmanaged one is copied in. The link is then written through
 * a temporary native allocator. The file-level suppression lets this code call the library's
 * internal members.
 */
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

class AppAttribsSetValue26(obj: RealmObjectReference<AppAttribs>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        var objValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before its mediator and owner are read, so nothing is copied into
        // a target that fails the check.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (objValue != null) {
            val realmObjectReference = objValue.getRealmObjectReference()
            if (realmObjectReference != null) {
                // A managed object is accepted only when it belongs to the same realm reference as
                // the target; one from another version throws.
                if (realmObjectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm before being linked
                objValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), objValue, updatePolicy, cache)
            }
        }
        val reference = objValue?.getRealmObjectReference()
        // Native memory for the transport lives in this allocator, so free() must come after the
        // set call has used it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(reference))
        allocator.free()
    }

}
