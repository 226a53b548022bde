/*
 * Stores an object held in a RealmAny as a link on one property of a target object. invoke first
 * checks the target. It then accepts a managed object from the same owner, copies in an unmanaged
 * one, or keeps null. Finally it writes a reference transport built in a short-lived native
 * allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Links the object held in a [RealmAny] to the property with the given key, copying an unmanaged
 * object into the realm first.
 */
internal class LibraryFolderSetValueLambda10(
    obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    private val obj: RealmObjectReference<*>

    init {
        this.obj = obj
    }

    override fun invoke(realmValue: RealmAny) {
        val obj = obj
        val key = key
        // value is a var because an unmanaged object is replaced below by its managed copy.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Fails early on an invalidated target, before its mediator and owner are used.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (value != null) {
            val x = value.realmObjectReference
            if (x != null) {
                // A managed object whose owner differs from the target's is rejected by require,
                // which throws IllegalArgumentException.
                require(x.owner == owner) { "Cannot import an outdated object. Use " +
                        "findLatest(object) to find an\n" +
                        "up-to-date version of the object in the given context before importing\n" +
                        "it." }
            } else {
                // Unmanaged objects are imported with the caller's update policy and cache, and
                // the managed copy is linked in their place.
                value = copyToRealm(
                    mediator,
                    owner.asValidLiveRealmReference(),
                    value,
                    updatePolicy,
                    cache
                )
            }
        }
        // This is null when no object was given, so a null reference goes into the transport.
        val acc = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                key,
                allocator.realmObjectTransport(acc as RealmObjectInterop?)
            )
        } finally {
            // Frees the transport memory, which is needed only until the write above completes.
            allocator.free()
        }
    }
}
