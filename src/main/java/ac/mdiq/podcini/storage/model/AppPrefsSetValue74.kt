/*
 * Stores an object held in a RealmAny into a link property of a managed AppPrefs object, picked by
 * key. An already managed object is accepted only if it has the same owner as this object, an
 * unmanaged one is copied in under updatePolicy, and null passes through. The resolved reference
 * is then written through a native transport that is always freed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue74(private val obj: RealmObjectReference<AppPrefs>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache): (RealmAny) -> Unit {override fun invoke(realmValue: RealmAny) {
val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
// Checks that the target object is still valid before anything is copied into the realm.
obj.checkValid()
val mediator: Mediator = obj.mediator
val owner: RealmReference = obj.owner
// Unmanaged objects are copied into the realm first; managed ones must belong to the same version
val managed: BaseRealmObject? = if (value != null) {
    val reference = value.realmObjectReference
    if (reference != null) {
        // Owner references are compared, so a managed object read through a different owner is
        // refused with a hint to use findLatest.
        if (reference.owner != owner) {
            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        value
    } else {
        copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
    }
} else {
    null
}
val objectReference: RealmObjectReference<*>? = managed?.realmObjectReference
val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
try {
    // A null reference produces a null transport, which clears the link.
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objectReference))
} finally {
    // Running this in finally releases the native memory even when the write throws.
    allocator.free()
}
}
}
