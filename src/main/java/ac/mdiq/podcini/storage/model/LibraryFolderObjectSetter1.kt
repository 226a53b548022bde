/*
 * Writes a link to another database object into one property of a managed object. Each instance
 * holds the owner reference, the property key, the update policy and a copy cache, and is called
 * as a function with the target wrapped in a RealmAny. The target is made managed in the owner's
 * version before the native write.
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

class LibraryFolderObjectSetter1(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Fails early if the owning object is no longer valid, before anything is copied into its
    // realm.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Unmanaged objects are copied into the realm; managed ones must belong to the same version
    if (value != null) {
      val realmObjectReference = value.getRealmObjectReference()
      if (realmObjectReference != null) {
        // Owner references are compared, so a managed target obtained under a different realm
        // reference is rejected instead of being linked.
        if (realmObjectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
      }
    }
    // A null target gives a null reference here, and the resulting null transport clears the link.
    val objectReference = value?.getRealmObjectReference()
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The transport lives in memory taken from the allocator, so the allocator is freed only after
    // the write has used it.
    RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
    allocator.free()
  }

}
