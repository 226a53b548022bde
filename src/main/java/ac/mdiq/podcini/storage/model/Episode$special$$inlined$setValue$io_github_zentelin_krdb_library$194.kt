/*
 * Assigns an object link to one property of a stored object from a RealmAny holding an object.
 * Before the write, the held object is turned into a reference within the target's realm. A
 * managed object must share the target's owner or an IllegalArgumentException is thrown, while an
 * unmanaged object is copied in using the update policy and cache. The reference travels in a
 * native transport from a tracking allocator, which is freed after the keyed write.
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

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$194`(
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
                    // Using the target's own mediator and owner ensures that a copied object joins
                    // the realm that holds the property.
                    val mediator: Mediator = obj.mediator
                    val owner: RealmReference = obj.owner
                    var realmObject: BaseRealmObject? = it

                    if (realmObject != null) {
                        val alreadyInRealm = getRealmObjectReference<BaseRealmObject>(realmObject)
                        // A reference here marks the object as already managed. It is then checked
                        // for the same owner and used without a copy.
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

                    // With no object in the RealmAny, the result is a null reference passed to the
                    // transport. Otherwise it is the reference of the existing or copied object.
                    return@let realmObject?.let { getRealmObjectReference<BaseRealmObject>(it) } as RealmObjectInterop?
                })
            )
        )
        // Freed only after setValueTransportByKey returns, so the transport memory is alive
        // throughout the write.
        allocator.free()
    }
}
