/*
 * Stores the realm object carried by a RealmAny into one object-valued property of a managed
 * object, found by its numeric property key. invoke unwraps the object and checks that the owner
 * is still valid. A value that is already managed must belong to the owner's realm reference, and
 * an unmanaged one is first copied in through the shared cache. The resulting reference is then
 * written through a temporary native allocator. The suppressions let the file reach the library's
 * internal declarations.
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
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$22`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // A RealmAny that holds no object gives null here, and that null flows on to the write
        // below.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // This check runs before any copy, so an invalid owner is caught before a new object can
        // be created in the realm.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val realmReference: RealmReference = obj.owner
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // A managed value must share the owner's exact realm reference; an object from
                // another version or realm is rejected rather than linked.
                if (valueReference.owner != realmReference) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // An unmanaged value is inserted under updatePolicy, and cache is passed through
                // so this copy shares state with the caller's other copies.
                copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            // With null, the transport is built from a null reference, so the property is written
            // as empty.
            null
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(managedValue?.realmObjectReference)
        )
        // The native memory held by the transport is released only after setValueTransportByKey
        // has used it.
        allocator.free()
    }
}
