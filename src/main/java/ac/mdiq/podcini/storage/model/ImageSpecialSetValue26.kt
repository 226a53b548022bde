// Calls into the krdb library's internal API.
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

/**
 * Function object that stores the realm object held in a RealmAny into the property of `$obj`
 * addressed by `$key`, importing it first when needed.
 */
internal class ImageSpecialSetValue26(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Declared nullable so that a null value skips the owner check and the copy, and reaches
        // realmObjectTransport as a null reference.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Runs before the owner comparison, the copy and the write, so if it throws this call has
        // changed nothing.
        `$obj`.checkValid()
        val mediator = `$obj`.mediator
        val owner = `$obj`.owner
        // Unmanaged objects are copied into the realm first; managed ones must belong to the same version
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The copy replaces value, so the reference written below points at the new
                // managed object rather than the unmanaged original; `$updatePolicy` and `$cache`
                // are passed through unchanged.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, `$updatePolicy`, `$cache`)
            }
        }
        val objectReference = value?.realmObjectReference
        // The transport's native memory comes from this allocator and is released by free() once
        // the write has returned.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), allocator.realmObjectTransport(objectReference))
        allocator.free()
    }
}
