/*
 * Sets an object-reference property on a stored object from a RealmAny that holds an object. The
 * held object is resolved to a reference in the owner's realm. An object that is already managed
 * must come from the same owner, while an unmanaged one is first copied in under the given update
 * policy and cache. The resulting reference is wrapped in a native transport taken from a tracking
 * allocator and written by key, and the allocator is freed once the write returns.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$190`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            allocator.realmObjectTransport_KV5Rrko(
                realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
                .let<BaseRealmObject?, RealmObjectInterop?>({ it: BaseRealmObject? ->
                    obj.`checkValid$io_github_zentelin_krdb_library`()
                    // mediator and owner are taken from the target object, so any copy lands in
                    // the same realm as the property being set.
                    val mediator: Mediator = obj.mediator
                    val owner: RealmReference = obj.owner
                    var realmObject: BaseRealmObject? = it

                    if (realmObject != null) {
                        val alreadyInRealm = getRealmObjectReference<BaseRealmObject>(realmObject)
                        // A non-null reference means the object is already managed, so it is used
                        // as is and nothing is copied.
                        if (alreadyInRealm != null) {
                            // Managed objects must belong to the same realm version
                            if (alreadyInRealm.owner != owner) {
                                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                            }
                        } else {
                            // Unmanaged objects are copied into the realm first
                            realmObject =
                                copyToRealm(
                                    mediator,
                                    owner.asValidLiveRealmReference(),
                                    realmObject,
                                    updatePolicy,
                                    cache
                                )
                        }
                    }

                    // A null object from the RealmAny gives a null reference, which is handed on
                    // to the transport. Otherwise the reference of the managed or freshly copied
                    // object is used.
                    return@let realmObject?.let { getRealmObjectReference<BaseRealmObject>(it) } as RealmObjectInterop?
                })
            )
        )
        // free runs only after setValueTransportByKey returns, so the transport stays allocated
        // for the whole write.
        allocator.free()
    }
}
