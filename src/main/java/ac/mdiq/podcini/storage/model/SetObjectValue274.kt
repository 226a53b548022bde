/*
 * Stores the object carried by a RealmAny into a property of a managed object. invoke checks the
 * target, requires an already managed object to share the target's owner, copies an unmanaged
 * object into the realm first, then writes a reference to it through a transport built in a
 * short-lived allocator.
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

// Stores the object held by a RealmAny into the property, importing it first when it is unmanaged.
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$274`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // When instance is null the import is skipped, and a null reference is passed to the
        // transport.
        val instance: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        var importedRealmObject: BaseRealmObject? = instance
        if (instance != null) {
            val existing = instance.realmObjectReference
            if (existing != null) {
                // A managed object must have the same owner as the target; otherwise require
                // throws IllegalArgumentException with the message below.
                require(existing.owner == owner) {
                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\n" +
                            "it."
                }
            } else {
                // An unmanaged object is copied into the owner's live realm, with updatePolicy and
                // the shared cache passed through.
                importedRealmObject = copyToRealm(
                    mediator,
                    owner.asValidLiveRealmReference(),
                    instance,
                    updatePolicy,
                    cache
                )
            }
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(importedRealmObject?.realmObjectReference)
        )
        // The allocator is freed only after the write, since the transport lives in its memory.
        allocator.free()
    }
}
