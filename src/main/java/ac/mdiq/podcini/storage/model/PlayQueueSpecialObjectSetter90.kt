/*
 * Writes an object link into one property of a managed PlayQueue. The object comes out of the
 * RealmAny, and obj is checked to be valid. A managed object from the same realm reference is
 * linked as is, an unmanaged one is copied in first, and null clears the link. The result is
 * written through a transport from a temporary memory scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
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

/**
 * Writes the realm object held in a [RealmAny] to the property with the given key,
 * copying it into the realm first when it is not managed yet.
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$90`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity is checked ahead of copyToRealm, so nothing is copied for a target that can no
        // longer be written.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        val objectToSet: BaseRealmObject? = if (value != null) {
            val existing = value.realmObjectReference
            if (existing != null) {
                // Linking is allowed only when the value's owner equals obj's owner. Otherwise the
                // call throws.
                if (existing.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
                value
            } else {
                // No realm reference means the object is unmanaged, so it is copied in using
                // updatePolicy and cache.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        } else {
            null
        }
        // A null objectToSet gives a null reference here, which clears the property.
        val objectReference = objectToSet?.realmObjectReference
        val memScope: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), memScope.realmObjectTransport(objectReference))
        // The transport lives in memScope, so it must stay allocated until setValueTransportByKey
        // returns.
        memScope.free()
    }
}
