// Calls internal members of the krdb library.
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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Assigns an object link on obj from a RealmAny: the referenced object is reused if already
 * managed in the same owner, or copied in if unmanaged, and then its reference is written by key.
 */
class LibraryFileMoveSetObjectValue(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        // A RealmAny without an object gives null here, and that null carries through to a null
        // object transport.
        val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        val realmObjectTarget = this.obj
        // Validity is checked first, so an invalid target fails before anything is copied or
        // written.
        realmObjectTarget.checkValid()
        val mediator: Mediator = realmObjectTarget.mediator
        val owner: RealmReference =
            realmObjectTarget.owner
        // The policy and cache are handed to copyToRealm unchanged, so the caller decides how
        // existing objects and repeated references are handled.
        val updatePolicy: UpdatePolicy = this.updatePolicy
        val cache: MutableMap<BaseRealmObject, BaseRealmObject> =
            this.cache
        // Unmanaged objects are copied into the realm first; managed ones must belong to the same version
        val managedObject: BaseRealmObject? =
            if (realmObject != null) {
                val refOrNull: RealmObjectReference<out BaseRealmObject>? =
                    realmObject.getRealmObjectReference()
                if (refOrNull != null) {
                    // The check compares RealmReference owners, so a managed object from another
                    // snapshot is rejected and must first be re-fetched with findLatest.
                    if (refOrNull.owner != owner) {
                        throw IllegalArgumentException(
                            "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                        )
                    }
                    realmObject
                } else {
                    // An unmanaged object has no reference yet; it is copied through the live form
                    // of the target's owner, and the returned managed copy is what gets linked.
                    val realmAsLive = owner.asValidLiveRealmReference()
                    copyToRealm(
                        mediator,
                        realmAsLive,
                        realmObject,
                        updatePolicy,
                        cache
                    )
                }
            } else {
                null
            }
        // A null managedObject yields a null reference.
        val obj: RealmObjectReference<out BaseRealmObject>? = managedObject?.getRealmObjectReference()
        // The transport is allocated from a temporary allocator and freed right after the write,
        // so it does not outlive this call.
        val tempAllocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            this.obj,
            PropertyKey(this.key),
            tempAllocator.realmObjectTransport(obj as RealmObjectInterop?)
        )
        tempAllocator.free()
    }
}
