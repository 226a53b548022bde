/*
 * Writes a link to a realm object, read from a mixed value, into the target object's property for
 * the key. The invoke validates the target before reading its mediator and owner. A managed object
 * must share that owner. An unmanaged one is imported first with the stored update policy and
 * cache. Its reference, or null when there is no object, is then written through a temporary
 * native transport that is freed afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the realm object held by a [RealmAny] in an object property, copying unmanaged
 * objects into the realm first.
 */
class PlayQueueSpecialSetValue46 constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        var instance: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The target is checked before its mediator and owner are read, so an invalid target fails
        // before any copy is made.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (instance != null) {
            val instanceReference = instance.realmObjectReference
            if (instanceReference != null) {
                // A managed object must belong to the same realm version as the target object
                if (instanceReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // Only unmanaged objects reach this copy. The result replaces the instance, so the
                // reference written below is always a managed one.
                instance = copyToRealm(mediator, owner.asValidLiveRealmReference(), instance, updatePolicy, cache)
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(instance?.realmObjectReference)
        )
        // Frees the transport memory after the write has used it.
        allocator.free()
    }
}
