/*
 * Sets an object-link property of a managed AppAttribs from a RealmAny, choosing the property by a
 * raw column key. invoke unwraps the object and keeps it if it is already managed, or copies it in
 * if not. It then writes a link to that object through a short-lived native transport.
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
 * updatePolicy and cache are used only when the incoming object is unmanaged and has to be copied
 * in through copyToRealm.
 */
class AppAttribsSetValueLambda42(val obj: RealmObjectReference<AppAttribs>, val key: Long, val updatePolicy: UpdatePolicy,
val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(it: RealmAny) {
        @Suppress("NAME_SHADOWING")
        val it: BaseRealmObject? = it.asRealmObject(BaseRealmObject::class)
        // This check runs before mediator and owner are read, so an invalid target stops the call
        // before anything is copied.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to this realm version
        val managed: BaseRealmObject? = if (it != null) {
            val existing = it.realmObjectReference
            if (existing != null) {
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                // A managed object from the same owner is linked as it is, with no copy made.
                it
            } else {
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        } else {
            null
        }
        val managedRef = managed?.realmObjectReference
        // The transport lives in this allocator's memory, so free must come after
        // setValueTransportByKey has used it.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedRef))
        allocator.free()
    }
}
