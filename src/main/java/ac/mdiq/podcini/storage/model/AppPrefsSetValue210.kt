/*
 * Writes one object link of a stored AppPrefs row, given as a RealmAny, into the column that
 * `$key` names. After the target is checked, the incoming object is resolved against the target's
 * realm. A managed object must share the owner and is used directly. An unmanaged one is copied in
 * under `$updatePolicy`, passing `$cache` along. A null object goes through as null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

@Suppress("PropertyName")
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$210`(private val `$obj`: RealmObjectReference<AppPrefs>,
                             private val `$key`: Long,
                             private val `$updatePolicy`: UpdatePolicy,
                             private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>()
        // This is checked first, so a closed or deleted target fails before any copy into the
        // realm is made.
        this.`$obj`.checkValid()
        val mediator = this.`$obj`.mediator
        val owner = this.`$obj`.owner
        // Unmanaged objects are copied into the realm, managed ones must belong to the same realm version
        val managedValue: BaseRealmObject? = if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // Managed values are compared by owner, so a link cannot point at an object held
                // by a different realm reference.
                if (valueReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                value
            } else copyToRealm(mediator, owner.asValidLiveRealmReference(), value, this.`$updatePolicy`, this.`$cache`)
        } else null
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        // The finally block frees the native allocator even when the write throws, so the
        // transport memory is released on every path.
        try {
            RealmObjectHelper.setValueTransportByKey(this.`$obj`, PropertyKey(this.`$key`), allocator.realmObjectTransport(managedValue?.getRealmObjectReference()))
        } finally {
            allocator.free()
        }
    }
}
