/*
 * Stores a link to another database object in one property of a managed object. An instance
 * captures the owner reference, the property key, the update policy and a copy cache, and it is
 * then called like a function with the target wrapped in a RealmAny. The target is brought into
 * the owner's version before it is written natively.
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

class LibraryFolderObjectSetter2(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Throws before any copying if the owning object has become invalid.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Unmanaged objects are copied into the realm; managed ones must belong to the same version
    if (value != null) {
      val realmObjectReference = value.getRealmObjectReference()
      if (realmObjectReference != null) {
        // Owner references must match, so a managed target taken from a different realm reference
        // causes an exception instead of a link.
        if (realmObjectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
      }
    }
    // A null target yields a null reference, and the null transport clears the link.
    val objectReference = value?.getRealmObjectReference()
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The transport uses allocator memory, which is why the allocator is freed only after the
    // write.
    RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
    allocator.free()
  }

}
