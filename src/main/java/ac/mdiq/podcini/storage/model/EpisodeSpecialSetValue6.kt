/*
 * Stores one object link, drawn from a RealmAny, in a single property of a stored object. invoke
 * extracts the object and checks the target reference. It keeps a managed object only if its owner
 * matches the target's, and otherwise imports the unmanaged object with the stored update policy
 * and cache. The final reference is written through RealmObjectHelper via a temporary allocator,
 * which is freed in a finally block.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class EpisodeSpecialSetValue6(obj: RealmObjectReference<*>, key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> kotlin.Unit {
  private val obj: RealmObjectReference<*>

  private val key: Long

  init {
    this.obj = obj
    this.key = key
  }

  public override fun invoke(realmValue: RealmAny) {
    val value: BaseRealmObject? = realmValue.asRealmObject<io.github.zentelin.krdb.types.BaseRealmObject>(BaseRealmObject::class)
    // Runs before any import, so an invalid target fails before copyToRealm can add objects.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Managed objects must come from the same realm version; unmanaged ones are copied in first
    val managed: BaseRealmObject? = value?.let {
      val reference = it.realmObjectReference
      if (reference != null) {
        if (reference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        it
      } else {
        // The cache map is the one given at construction, so calls built with the same map share
        // it.
        copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
      }
    }
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The finally block frees the allocator even when the write throws, so it is released on both
    // the normal and the failing path. A null managed value puts a null reference into the
    // transport.
    try {
      RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managed?.realmObjectReference))
    } finally {
      allocator.free()
    }
  }
}
