/*
 * Stores an object held in a RealmAny into an object link on a managed PlayQueue. The object is
 * taken out of the RealmAny, copied into the PlayQueue's realm when unmanaged or checked against
 * the owner when managed, then written by property key as an object transport built in native
 * memory that is freed afterwards.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PlayQueueSetValueLambda10(
  private val obj: RealmObjectReference<PlayQueue>,
  private val key: Long,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  override operator fun invoke(realmValue: RealmAny) {
    // A null here is carried through the steps below and ends as a null reference written to the
    // link.
    val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
    var realmObject_: BaseRealmObject? = realmObject
    // Runs before mediator and owner are read and before any copy is made.
    obj.checkValid()
    val mediator = obj.mediator
    val owner = obj.owner
    // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
    realmObject_ = if (realmObject_ != null) realmObject_.let { it ->
      val objRef = getRealmObjectReference(it)
      if (objRef != null) {
        if (objRef.owner == owner) it else throw IllegalArgumentException(
          "Cannot import an outdated object. Use findLatest(object) to find an\n" +
              "up-to-date version of the object in the given context before importing\n" +
              "it.")
      } else {
        // The caller's updatePolicy and cache are passed through unchanged, so imports within one
        // operation share the same cache map.
        copyToRealm(
          mediator,
          owner.asValidLiveRealmReference(),
          it,
          updatePolicy,
          cache
        )
      }
    } else null
    // The reference is taken again from the object that is now managed, which may be the new copy
    // rather than the input.
    val ref = if (realmObject_ != null) getRealmObjectReference(realmObject_) else null
    // The transport lives in this allocator's native memory, so free comes only after
    // setValueTransportByKey has used it.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(ref))
    allocator.free()
  }
}
