@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the object held by a [RealmAny] in the property at [key], copying unmanaged objects into the realm first.
 */
class TodoSetObjectValue2(private val obj: RealmObjectReference<Todo>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        var asRealmObject: BaseRealmObject? = (p1).asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        if (asRealmObject != null) {
            val reference = asRealmObject.realmObjectReference
            if (reference != null) {
                // An object managed by a different realm instance or version fails here with an
                // IllegalArgumentException; findLatest gives a usable one.
                require(!(reference.owner != owner)) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // The managed copy replaces the unmanaged input, so the link points at realm data.
                asRealmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), asRealmObject, updatePolicy, cache)
            }
        } else {
            asRealmObject = null
        }
        // Null when no object was given, which writes a null link.
        val objRef = asRealmObject?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(objRef as RealmObjectInterop?))
        // Freed after the set, because the transport's native memory must stay alive while it is
        // written.
        allocator.free()
    }
}
