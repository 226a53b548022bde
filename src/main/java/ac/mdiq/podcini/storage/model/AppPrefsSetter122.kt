/*
 * Writes one object-valued property of a managed AppPrefs, addressed by its column key. The object
 * in the RealmAny is either checked against the parent's realm version or copied into the realm
 * when it is still unmanaged. Its reference is then wrapped by a native memory allocator into a
 * transport and stored. The allocator is freed in a finally block, so its memory is released
 * whether the write succeeds or throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$122`(

    private val obj: RealmObjectReference<AppPrefs>,

    private val key: Long,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

) : Function1<RealmAny, Unit> {

    @Suppress("NAME_SHADOWING")

    override operator fun invoke(realmValue: RealmAny) {

        // Null when the RealmAny holds no object; both checks below are then skipped and
        // realmObjectTransport receives null.
        var objectChild: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)

        // Runs before any import, so if it throws nothing has been copied into the realm yet.
        obj.checkValid()

        val mediator: Mediator = obj.mediator

        val owner: RealmReference = obj.owner

        if (objectChild != null) {

            val childReference = getRealmObjectReference(objectChild)

            if (childReference != null) {

                // a managed child has to come from the same realm version as the parent
                if (childReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")

            } else {

                // an unmanaged child is copied into the realm first
                objectChild = copyToRealm(mediator, owner.asValidLiveRealmReference(), objectChild, updatePolicy, cache)

            }

        }

        // Read after the branch because copyToRealm may have replaced objectChild with its managed
        // copy, and that copy's reference is the one stored.
        val realmObjectReference = objectChild?.let { getRealmObjectReference(it) }

        val realmObjectNativePointer: RealmObjectInterop?  = realmObjectReference

        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()

        // set value

        try {
            // The cache passed in is mutable and handed on to copyToRealm above, so entries may be
            // added to it during the call.
            RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(realmObjectNativePointer))
        } finally {
            // free the allocated native memory by the given allocator

            allocator.free()
        }
    }

}
