// Accesses internal members of the krdb library.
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
 * Stores the object held by the RealmAny argument in the link property identified by key on obj.
 * An unmanaged object is imported first.
 */
class AppPrefsObjectSetter162(obj: RealmObjectReference<*>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<*> = obj
    private val key: Long = key
    private val updatePolicy: UpdatePolicy = updatePolicy
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject> = cache
    override fun invoke(value: RealmAny) {
        var realmObject: BaseRealmObject? = value.asRealmObject(BaseRealmObject::class)
        // Fails early if obj is no longer valid, before its mediator and owner are read.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (realmObject != null) {
            val objectReference = realmObject.realmObjectReference
            // A non-null reference means the object is already managed. It is linked directly,
            // without a copy.
            if (objectReference != null) {
                // Managed objects must belong to the same realm version
                if (objectReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The unmanaged object is copied into the live realm under updatePolicy. cache is
                // passed through so copyToRealm can record and reuse copies, and the managed copy
                // replaces realmObject.
                realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
            }
        }
        // The transport lives in the allocator's memory, so free runs only after
        // setValueTransportByKey has used it. A null realmObject gives a transport with a null
        // reference.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
        allocator.realmObjectTransport(
            realmObject?.realmObjectReference
        ))
        allocator.free()
    }
}
