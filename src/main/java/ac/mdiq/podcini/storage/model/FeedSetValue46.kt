/*
 * Assigns a realm object, wrapped in a RealmAny, to one link property of a managed Feed selected
 * by property key. It validates the Feed and imports an unmanaged object into the same realm with
 * the stored update policy and cache. It rejects a managed object owned by another version, and
 * writes the reference through a temporary allocator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.getRealmObjectReference

public class FeedSetValue46 internal constructor(
	private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<ac.mdiq.podcini.storage.model.Feed>,
	private val key: kotlin.Long,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
) : kotlin.Function1<io.github.zentelin.krdb.types.RealmAny, kotlin.Unit> {
	public override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny
	) {
        var managed: io.github.zentelin.krdb.types.BaseRealmObject? = realmValue.asRealmObject(io.github.zentelin.krdb.types.BaseRealmObject::class)
        // Validation comes before the copy, so nothing is imported for a Feed that can no longer
        // be written.
        this.obj.checkValid()
        val mediator = this.obj.mediator
        val owner = this.obj.owner
        // Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
        if (managed != null) {
            val existingReference = managed.getRealmObjectReference()
            if (existingReference != null) {
                if (existingReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // After the copy, the local points at the managed object, whose reference is read
                // below.
                managed = io.github.zentelin.krdb.internal.copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, this.updatePolicy, this.cache)
            }
        }
        val reference = managed?.getRealmObjectReference()
        // Memory for the transport value is held here until the set call returns, and is then
        // released with free.
        val allocator: io.github.zentelin.krdb.internal.interop.MemTrackingAllocator = io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator()
        io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(this.obj, io.github.zentelin.krdb.internal.interop.PropertyKey(this.key), allocator.realmObjectTransport(reference))
        allocator.free()
    }
}
