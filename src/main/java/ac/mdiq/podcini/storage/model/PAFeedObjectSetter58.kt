/*
 * Links the Realm object carried by a RealmAny into one property of a managed object. After
 * checking that the target is valid, it rejects managed values from a different realm reference,
 * imports unmanaged ones with the given update policy and cache, and writes the resulting
 * reference through a short-lived native allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedObjectSetter58(private val `obj`: RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>, private val key: PropertyKey, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    // The object is unwrapped as the common base type, so no concrete model class is needed here.
    val transformedValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    `obj`.checkValid()
    val mediator: Mediator = `obj`.mediator
    val owner: RealmReference = `obj`.owner
    var valueAsC: BaseRealmObject? = transformedValue
    // Managed objects must belong to this realm version; unmanaged ones are copied in first
    if (valueAsC != null) {
        val valueReference = valueAsC.realmObjectReference
        if (valueReference != null) {
            if (valueReference.owner != owner) {
                // Comparing owners means a managed object from a different realm reference throws
                // instead of being linked.
                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            }
        } else {
            // The cache is handed on so this copy shares the object mapping used by the rest of
            // the same operation.
            valueAsC = copyToRealm(mediator, owner.asValidLiveRealmReference(), valueAsC, updatePolicy, cache)
        }
    }

    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(`obj`, key, allocator.realmObjectTransport(valueAsC?.realmObjectReference))
    // The allocator's native memory is released once the value has been set.
    allocator.free()
  }
}
