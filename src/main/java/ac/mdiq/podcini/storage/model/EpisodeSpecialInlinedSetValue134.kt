/*
 * Sets an object-link property of a managed object by column key. It takes the object out of the
 * RealmAny argument and rejects a managed object whose owner differs from the target's. An
 * unmanaged object is copied into the realm with the stored update policy and cache. Then the
 * resulting reference, or null, is wrapped in a transport from a new allocator and written. The
 * allocator is released in all cases.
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
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialInlinedSetValue134(private val obj: RealmObjectReference, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>) : Function1<RealmAny, Unit> {
            override fun invoke(realmValue: RealmAny) {
              val reference = obj
              // A null result clears the link, because it skips the ownership checks and yields a
              // null objectReference.
              val newValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
              // Validated before the mediator and owner are taken from the target for import and
              // write.
              reference.checkValid()
              val mediator: Mediator = reference.mediator
              val owner: RealmReference = reference.owner
              var managedValue: BaseRealmObject? = newValue
              if (managedValue != null) {
                  val existingReference = managedValue.getRealmObjectReference()
                  if (existingReference != null) {
                      // Linking needs both objects under the same realm reference, so an object
                      // from another one throws instead.
                      if (existingReference.owner != owner) {
                          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                      }
                  } else {
                      // Unmanaged objects are copied into the realm before being linked
                      managedValue = copyToRealm(mediator, owner.asValidLiveRealmReference(), managedValue, updatePolicy, cache)
                  }
              }
              // Non-null whenever newValue was non-null, because unmanaged values were copied in
              // above.
              val objectReference = managedValue?.getRealmObjectReference()
              // Each invoke uses its own allocator, so transports from separate calls never share
              // native memory.
              val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
              try {
                  RealmObjectHelper.setValueTransportByKey_n3U4PIw(
                      reference,
                      key,
                      allocator.realmObjectTransport_KV5Rrko(objectReference)
                  )
              } finally {
                  // Freed after the set call that uses its transport, also when that call
                  // throws.
                  allocator.free()
              }
            }
          }
