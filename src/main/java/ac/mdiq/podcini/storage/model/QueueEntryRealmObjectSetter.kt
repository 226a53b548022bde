/*
 * Sets an object-link property of a managed QueueEntry, found by column key, to the object carried
 * in the invoke argument. When the argument carries no object, a null reference is passed instead.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class QueueEntryRealmObjectSetter(
    public val obj: RealmObjectReference<QueueEntry>,
    public val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        // asRealmObject reads the link target from the RealmAny, and a null here leaves
        // managedValue null below.
        val value: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        // checkValid runs before any copy, so an invalid target fails before anything is imported
        // into the realm.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Managed objects must belong to the current realm version; unmanaged ones are copied in first
        val managedValue = value?.let { element ->
            val elementReference = element.realmObjectReference
            if (elementReference != null) {
                // Only the owner reference is compared, so a managed object that passes is linked
                // as it is, with no copy.
                if (elementReference.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                element
            } else copyToRealm(mediator, owner.asValidLiveRealmReference(), element, updatePolicy, cache)
        }
        // The allocator backs the native transport value only for the set call and is then freed.
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(managedValue?.realmObjectReference)
        )
        allocator.free()
    }
}
