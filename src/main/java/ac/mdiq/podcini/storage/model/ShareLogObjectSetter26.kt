/*
 * Links one ShareLog property to a realm object carried in the RealmAny argument, or clears the
 * link when the argument holds none. An object already managed under the same owner is linked as
 * is, an unmanaged one is copied in first, and the link is written through a native transport
 * value that is freed afterwards.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class ShareLogObjectSetter26(
    private val obj: RealmObjectReference<ShareLog>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  override fun invoke(p1: RealmAny) {
    // A null result flows through to a null reference in the transport below, which clears the
    // link.
    val element: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
    // Validity of the target object is checked before any copy is made, so an invalid target stops
    // the call without side effects.
    obj.checkValid()
    val mediator = obj.mediator
    val owner = obj.owner
    // Managed objects must belong to the same realm version; unmanaged ones are copied in first
    val managed = if (element != null) {
      val reference = element.realmObjectReference
      if (reference != null) {
        if (reference.owner != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
        element
      } else {
        // Copies the unmanaged object into the owner's live realm, passing on the captured
        // updatePolicy and cache; the copy's reference is what the transport carries.
        copyToRealm(mediator, owner.asValidLiveRealmReference(), element, updatePolicy, cache)
      }
    } else {
      null
    }
    // The allocator owns the transport's native memory, so it is freed only after the value has
    // been written by key.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(
      obj,
      key,
      allocator.realmObjectTransport(managed?.realmObjectReference),
    )
    allocator.free()
  }
}
