/*
 * Writes one object link into a property of a managed object, taking the target from a RealmAny. A
 * null target stays null, and a target already managed under the same owner is used as is. A
 * target managed under another owner is refused, and an unmanaged one is copied in first. The
 * resolved reference is then wrapped in a native transport by a memory-tracking allocator and
 * written by property key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the realm object held by a [RealmAny] in the property with the given key,
 * copying it into the realm first when it is still unmanaged.
 */
public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$118` (
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    override public operator fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)

        val updatePolicy2: UpdatePolicy = updatePolicy
        val cache2: MutableMap<BaseRealmObject, BaseRealmObject> = cache

        obj.checkValid()
        val mediator: Mediator = obj.mediator

        @Suppress("INVISIBLE_MEMBER")
        val owner: RealmReference = obj.owner
        val converted: BaseRealmObject? = if (value != null) {
            val objRef: RealmObjectReference<*>? = value.realmObjectReference
            if (objRef != null) {
                // A managed target whose owner differs from this object's owner is rejected with
                // IllegalArgumentException rather than linked.
                if (objRef.owner != owner) {
                    throw IllegalArgumentException(
                        """Cannot import an outdated object. Use findLatest(object) to find an
up-to-date version of the object in the given context before importing
it."""
                    )
                } else {
                    value
                }
            } else {
                // The update policy governs how the copy treats an existing object with the same
                // primary key, and the cache is passed on unchanged.
                copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy2, cache2)
            }
        } else {
            null
        }
        val objRef = converted?.realmObjectReference

        val allocator = JvmMemTrackingAllocator()

        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            allocator.realmObjectTransport(objRef as RealmObjectInterop?)
        )

        // The free comes only after the write, because setValueTransportByKey reads the transport
        // that was built from this allocator.
        allocator.free()
    }
}
