// The krdb helpers used here are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Callable that stores one object link at key on obj from a RealmAny, copying an unmanaged object
 * in first and writing the managed target through a native transport.
 */
public class FeedSetObjectValue234(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Unit> {

    override operator fun invoke(realmValue: RealmAny) {
        // If the RealmAny holds no object, target becomes null and a null link transport is
        // written.
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Checks obj first, because its mediator and owner are read next for the import and the
        // ownership check.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        // Unmanaged objects are copied in; managed ones must come from the same realm version
        val target: BaseRealmObject? = value?.let {
            val reference = it.realmObjectReference
            if (reference != null) {
                // A managed object owned by a different reference is refused before anything is
                // written, leaving the field unchanged.
                if (reference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                it
            } else {
                // An unmanaged object is imported into the live realm with the caller's update
                // policy and cache, and the resulting managed copy is linked.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
            }
        }
        // The transport built by this allocator has to outlive the setValueTransportByKey call
        // that reads it, so it is freed only afterwards.
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(target?.realmObjectReference as RealmObjectInterop?)
        )
        allocator.free()
    }
}
