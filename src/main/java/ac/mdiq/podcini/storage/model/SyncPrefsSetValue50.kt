/*
 * Assigns a single-object link property of a SyncPrefs object from a RealmAny. A managed target
 * must share obj's owner, and an unmanaged target is first copied into the live realm. Its
 * reference is then written by key through a transport whose native memory is freed once the write
 * ends.
 */
@file:Suppress("invisible_member", "invisible_reference")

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

/**
 * updatePolicy and cache take effect only on the copy path for an unmanaged object.
 */
class SyncPrefsSetValue50(
    private val obj: RealmObjectReference<SyncPrefs>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    @Suppress("invisible_member", "invisible_reference", "ConflictingExtensionProperty", "invocation_reflection_without_kotlin_reflect")
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before mediator and owner are read, so the check happens before any import or copy
        // is attempted.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in
        val imported: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    // A managed object whose owner differs from obj's owner is rejected here, and
                    // nothing is written.
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // The managed copy produced here replaces the unmanaged input as the object to be
                // linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        val importedReference = imported?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        try {
            RealmObjectHelper.setValueTransportByKey(
                obj,
                PropertyKey(key),
                allocator.realmObjectTransport(importedReference)
            )
        } finally {
            // The finally block frees the allocator even if setValueTransportByKey throws.
            allocator.free()
        }
    }
}
