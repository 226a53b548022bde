/*
 * Writes an object link into field $key of the managed object $obj. invoke extracts the object
 * from the RealmAny argument, checks that $obj is valid, and resolves the object to a managed
 * reference. Objects already managed by the same owner are used directly, unmanaged ones are
 * copied into the live realm, and null passes through. The result is wrapped in a native transport
 * from a temporary allocator, set by key, and the allocator is freed afterwards in every case.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$166`(public val `$obj`: RealmObjectReference<*>, public val `$key`:
    Long, public val `$updatePolicy`: UpdatePolicy, public val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
  public override fun invoke(realmValue: RealmAny): Unit {
    val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
    // This check runs first, so a deleted or closed $obj fails before anything is copied into the
    // realm.
    `$obj`.`checkValid$io_github_zentelin_krdb_library`()
    val fieldValue = realmObject.let { value ->
      if (value != null) {
        val FieldReference = value.realmObjectReference
        // A value without a realm object reference is unmanaged and goes to the copy branch
        // instead.
        if (FieldReference != null) {
          // Linking an object owned by another realm instance is refused with
          // IllegalArgumentException.
          if (FieldReference.owner != `$obj`.owner) {
            throw IllegalArgumentException("""
                    Cannot import an outdated object. Use findLatest(object) to find an
                    up-to-date version of the object in the given context before importing
                    it.
                """.trimIndent())
          }
          value
        } else {
          // Unmanaged objects are copied into the realm before being referenced
          copyToRealm(`$obj`.mediator, `$obj`.owner.asValidLiveRealmReference(), value, `$updatePolicy`, `$cache`)
        }
      } else {
        // Null is kept so that the field can be set to no object; the safe call below preserves
        // it.
        null
      }
    }?.realmObjectReference
    // Native memory for the transport value comes from this allocator and lives only until the
    // write finishes.
    val allocator = JvmMemTrackingAllocator()
    try {
      RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(`$obj`, `$key`, allocator.realmObjectTransport_KV5Rrko(fieldValue))
    } finally {
      // Runs even when the setter throws, so the native memory is never left allocated.
      allocator.free()
    }
  }
}
