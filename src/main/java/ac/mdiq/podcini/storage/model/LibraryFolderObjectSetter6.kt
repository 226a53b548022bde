/*
 * Sets an object-link property from a RealmAny. It extracts the realm object, checks that the
 * target object is still valid, and resolves the link to a managed reference in the same realm. It
 * then writes that reference as a native transport. A managed object from another realm reference
 * is rejected, and an unmanaged object is copied in first using the update policy and shared
 * cache. A null object writes a null link.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the realm object held by a RealmAny under the property key, importing it first if unmanaged
class LibraryFolderObjectSetter6(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This fails before any object is imported if the target object is no longer valid.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        val realmObjectReference: RealmObjectReference<BaseRealmObject>? =
            realmObject?.let { it ->
                val reference = it.realmObjectReference
                // An object that already has a realm reference is managed, so it is linked as it
                // is instead of being copied.
                if (reference != null) {
                    // Check that the managed object is part of the current realm
                    if (reference.owner != owner) {
                        // The import is refused because an object owned by a different realm
                        // reference cannot be linked from this one.
                        throw IllegalArgumentException(
                            """
                              Cannot import an outdated object. Use findLatest(object) to find an
                              up-to-date version of the object in the given context before importing
                              it.""".trimIndent()
                        )
                    }
                    return@let it
                } else {
                    // Import object into the current realm
                    return@let copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
                }
            }?.realmObjectReference
        // The object transport is built in JVM-tracked native memory, which is released once the
        // value has been written.
        val memAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj, PropertyKey(key),
            memAllocator.realmObjectTransport(realmObjectReference as RealmObjectInterop?),
        )
        memAllocator.free()
    }
}
