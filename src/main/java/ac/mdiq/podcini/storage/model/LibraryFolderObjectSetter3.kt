/*
 * Sets one link property of a managed object to another database object. An instance keeps the
 * owner reference, the property key, the update policy and a copy cache, and each call receives
 * the target wrapped in a RealmAny. Before the native write, the target is checked or copied so
 * that it belongs to the owner's version.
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

class LibraryFolderObjectSetter3(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, Any>): (RealmAny) -> Unit {

  override fun invoke(realmValue: RealmAny) {
    var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Stops with an exception if the owning object is invalid, before any copy into its realm.
    obj.checkValid()
    val mediator: Mediator = obj.mediator
    val owner: RealmReference = obj.owner
    // Unmanaged objects are copied into the realm; managed ones must belong to the same version
    if (value != null) {
      val realmObjectReference = value.getRealmObjectReference()
      if (realmObjectReference != null) {
        // Comparing owners rejects a managed target that belongs to another realm reference, so it
        // is never linked across versions.
        if (realmObjectReference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
      }
    }
    // With a null target this reference is null, and the null transport empties the link.
    val objectReference = value?.getRealmObjectReference()
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The transport is held in allocator memory, so the allocator is freed only after the write
    // has consumed it.
    RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(objectReference as RealmObjectInterop?))
    allocator.free()
  }

}
