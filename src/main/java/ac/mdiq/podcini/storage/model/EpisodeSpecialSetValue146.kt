/*
 * Writes one object link into a property of a managed Episode, found by its column key. invoke
 * takes the object out of the given RealmAny and brings it into the Episode's realm if it is
 * unmanaged. It then passes the object's reference to RealmObjectHelper as a native transport, and
 * frees the temporary allocator that built the transport once the value is set.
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
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Holds the target Episode, the property key, and the update policy and cache that copyToRealm
 * uses for unmanaged objects.
 */
class EpisodeSpecialSetValue146(
    @JvmField val `$obj`: RealmObjectReference<Episode>,
    @JvmField val `$key`: Long,
    @JvmField val `$updatePolicy`: UpdatePolicy,
    @JvmField val `$cache`: Map<Any?, RealmObjectReference<Any>?>
) : Function1<RealmAny, Unit> {
  @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
  public override operator fun invoke(realmValue: RealmAny) {
    val helper: RealmObjectHelper = RealmObjectHelper
    val reference: RealmObjectReference<Episode> = `$obj`
    val l: Long = `$key`
    val any: RealmAny = realmValue
    var obj: BaseRealmObject? = any.asRealmObject(BaseRealmObject::class)
    val updatePolicy: UpdatePolicy = `$updatePolicy`
    val cache: Map<Any?, RealmObjectReference<Any>?> = `$cache`
    // The Episode reference is checked before the incoming object is examined or copied.
    reference.checkValid()
    val mediator: Mediator = reference.mediator
    val owner: RealmReference = reference.owner
    val cache_1: Map<Any?, RealmObjectReference<Any>?> = cache
    val updatePolicy_1: UpdatePolicy = updatePolicy
    val cache_2: Map<Any?, RealmObjectReference<Any>?> = cache_1
    val obj_1: BaseRealmObject? = obj
    val mediator_1: Mediator = mediator
    val updatePolicy_2: UpdatePolicy = updatePolicy_1
    val realm: RealmReference = owner
    if (obj_1 != null) {
      val obj_3: BaseRealmObject = obj_1
      val ref: RealmObjectReference<out BaseRealmObject>? = getRealmObjectReference(obj_3)
      if (ref != null) {
        // A managed object must share the Episode's owner realm; an outdated one makes require
        // throw IllegalArgumentException with the findLatest hint.
        require(ref.owner == realm)  {
            "Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit."
         }
      } else {
         // Unmanaged objects are copied into the realm before being referenced
         obj = copyToRealm(mediator_1, realm.asValidLiveRealmReference(), obj_3, updatePolicy_2, cache_2)
      }
   }
    // A null object gives a null reference, so the transport below is built from null rather than
    // from an object.
    val realmReference: RealmObjectReference<out BaseRealmObject>? = if (obj != null) getRealmObjectReference(obj) else null
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The transport lives in memory owned by the allocator, so free may only follow this call.
    helper.setValueTransportByKey_n3U4PIw(reference, l, allocator.realmObjectTransport_KV5Rrko(realmReference as RealmObjectInterop?))
     allocator.free()
  }
}
