/*
 * Puts the realm object held by a RealmAny into one object-valued property of a managed object,
 * found by its numeric property key. invoke unwraps the object and checks that the owner is still
 * valid. A managed value must come from the owner's realm reference, while an unmanaged value is
 * copied in through the shared cache first. The reference is then written through a temporary
 * native allocator. The suppressions allow use of the library's internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Sets the realm object held by a [RealmAny] on a property of a managed [RealmObjectReference].
 * An unmanaged object is copied into the realm first.
 */
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$26`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A RealmAny that carries no object yields null, which is later written as an empty link.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // The validity check comes before any copy, so nothing is inserted on behalf of an invalid
        // owner.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // A value that is already managed must use the owner's exact realm reference; an
                // object from a different version or realm is rejected here.
                if (valueReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged value is copied under updatePolicy, and cache is shared with the
                // caller's other copies.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        // The allocator holds the native transport memory for the single write below.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(managedValue?.realmObjectReference)
        )
        // The transport memory is freed only after setValueTransportByKey has consumed it.
        allocator.free()
    }
}
