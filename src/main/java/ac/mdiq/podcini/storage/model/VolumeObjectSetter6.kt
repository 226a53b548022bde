// Uses krdb internals, as the generated accessors do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores a link from the object property named by key to the object carried in the RealmAny passed
 * on invocation. The owning reference is checked for validity first. A managed target must have
 * the same owning realm as this object, or IllegalArgumentException is thrown. An unmanaged target
 * is first copied in with copyToRealm under the given update policy, with cache passed to that
 * copy, and a null object yields a null transport. The resulting reference is wrapped in an object
 * transport from a fresh JvmMemTrackingAllocator and written with setValueTransportByKey. The
 * allocator is freed only after the write, so the transport stays valid throughout it.
 */
class VolumeObjectSetter6(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        val propertyKey = key
        var v: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val policy = updatePolicy
        val map = cache
        reference.checkValid()
        val mediator = reference.mediator
        val realm = reference.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first.
        v = if (v != null) {
            val ref = v.realmObjectReference
            if (ref != null) {
                if (ref.owner != realm) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                v
            } else {
                copyToRealm(mediator, realm.asValidLiveRealmReference(), v, policy, map)
            }
        } else null
        val valueTransport = if (v != null) v.realmObjectReference else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(reference, propertyKey, allocator.realmObjectTransport(valueTransport as RealmObjectInterop?))
        allocator.free()
    }
}
