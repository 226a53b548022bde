/*
 * Writes one object link under the key: the object is taken from the RealmAny, checked against
 * obj's realm reference if managed or copied in if unmanaged, and its reference is written as a
 * native value transport.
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
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the realm object held by the RealmAny, copying unmanaged objects into the realm first.
public class SleepPrefsObjectSetter22(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>,
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    var instance: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    // Runs before any copy, so an invalid target does not leave a copied object in the realm.
    obj.checkValid()
    if (instance != null) {
      val reference = getRealmObjectReference(instance)
      // A null reference means the object is unmanaged; the else branch then swaps in its managed
      // copy from the live realm.
      if (reference != null) {
        // Equality of owners is required, so a managed object from another realm reference fails
        // with IllegalArgumentException.
        require(reference.owner == obj.owner) { "Cannot import an outdated object." +
            " Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit." }
      } else instance = copyToRealm(obj.mediator,
          obj.owner.asValidLiveRealmReference(), instance, updatePolicy, cache)
    }
    // A RealmAny without an object yields null here, and that null is what the transport carries.
    var transport: RealmObjectInterop? = instance?.let { getRealmObjectReference(it) }
    var allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    try {
      var result: RealmValue = allocator.realmObjectTransport(transport)
      RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), result)
    } finally {
      // In the finally block so native memory is released even if the write throws.
      allocator.free()
    }
  }
}
