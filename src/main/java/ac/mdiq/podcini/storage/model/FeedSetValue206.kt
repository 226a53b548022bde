/*
 * Stores the object held in a RealmAny into one link property of a managed object, importing that
 * object first when it is unmanaged. invoke checks the owning object is still valid, then either
 * verifies that the linked object belongs to the same realm or copies it in with the captured
 * update policy and cache. The resulting reference is written as an object transport built by a
 * temporary native allocator, which is released afterwards.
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

class FeedSetValue206
    : Function1<RealmAny, Unit> {
    private val `$key`: Long

    private val `$updatePolicy`: UpdatePolicy

    // Maps unmanaged objects to their managed copies; it is passed to copyToRealm so that one
    // import can reuse copies it has already made.
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
    public constructor(`$obj`: RealmObjectReference<*>, `$key`: Long, `$updatePolicy`: UpdatePolicy, `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : super() {
        this.`$obj` = `$obj`
        this.`$key` = `$key`
        this.`$updatePolicy` = `$updatePolicy`
        this.`$cache` = `$cache`
    }

    override fun invoke(p1: RealmAny) {
        var value: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        // Validity is checked before the mediator and owner are read, so writes on a closed or
        // deleted object fail here.
        `$obj`.checkValid()
        val mediator = `$obj`.mediator
        val realm = `$obj`.owner
        if (value != null) {
            val objRef = value.realmObjectReference
            if (objRef != null) {
                // A managed object whose owner differs from this object's realm is rejected with
                // IllegalArgumentException instead of being linked.
                require(objRef.owner == realm) { "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
            } else {
                // Unmanaged objects become managed copies, and the copy's reference is what gets
                // linked.
                value = copyToRealm(mediator, realm.asValidLiveRealmReference(), value, `$updatePolicy`, `$cache`)
            }
        }
        // A null value gives a null reference, which is passed to realmObjectTransport unchanged.
        val obj: RealmObjectReference<*>? = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
                `$obj`,
                PropertyKey(`$key`),
                allocator.realmObjectTransport(obj)
        )
        // The transport's native memory is needed only for the setValueTransportByKey call above.
        allocator.free()
    }

    private val `$obj`: RealmObjectReference<*>

}
