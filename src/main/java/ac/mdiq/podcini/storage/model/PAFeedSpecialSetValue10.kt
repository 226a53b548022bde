/*
 * Writes the object held in a RealmAny into one object-valued property of a managed object, picked
 * by a numeric property key. The constructor captures the target, key, update policy and copy
 * cache. Each invoke call checks the target, accepts a managed object only from the same owner or
 * imports an unmanaged one, then passes the managed reference to the property setter through a
 * native transport that is freed afterwards.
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

class `PAFeed$special$$inlined$setValue$io_github_zentelin_krdb_library$10`(obj: RealmObjectReference<*>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val updatePolicy: UpdatePolicy

    /**
     * Map from source objects to their managed copies, handed to copyToRealm so related imports
     * can share it.
     */
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    override fun invoke(realmValue: RealmAny) {
        val reference = obj
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before any import, so an invalid target is caught before copyToRealm can add
        // objects.
        reference.checkValid()
        val mediator = reference.mediator
        val owner = reference.owner
        if (value != null) {
            val existing = value.realmObjectReference
            if (existing != null) {
                // A managed object tied to a different owner, such as an outdated one, is refused
                // instead of linked.
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Unmanaged objects are copied into the realm first
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        // Stays null when the RealmAny held no object, and that null is what the transport
        // carries.
        val managedReference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            reference, PropertyKey(key),
            allocator.realmObjectTransport(managedReference)
        )
        // Releases the native memory behind the transport once the setter has used it.
        allocator.free()
    }

    init {
        this.obj = obj
        this.key = key
        this.updatePolicy = updatePolicy
        this.cache = cache
    }
}
