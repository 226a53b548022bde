/*
 * Sets an object-link property of obj from a RealmAny by checking the held object, or bringing it
 * into obj's realm, then writing it under key as a native transport value. A null object ends up
 * as a null link. A managed object must share obj's owner, and an unmanaged one is copied in first
 * using the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by the RealmAny under [key], copying it into the realm first if it is unmanaged.
class PAFeedSetObject30(
	private val obj: RealmObjectReference<*>,
	private val key: Long,
	private val updatePolicy: UpdatePolicy,
	private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
	override fun invoke(realmValue: RealmAny) {
		var managedObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
		// Validity is checked before mediator and owner are read, since both come from obj.
		obj.`checkValid$io_github_zentelin_krdb_library`()
		val mediator: Mediator = obj.mediator
		val owner: RealmReference = obj.owner
		if (managedObject != null) {
			val objectReference = managedObject.getRealmObjectReference()
			if (objectReference != null) {
				// A managed object tied to a different realm reference than obj is rejected
				// instead of being linked.
				if (objectReference.owner != owner) {
					throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
				}
			} else {
				// The copy is made against the live form of obj's owner, so the link points at an
				// object in the same realm.
				managedObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), managedObject, updatePolicy, cache)
			}
		}
		val managedReference: RealmObjectReference<*>? = managedObject?.getRealmObjectReference()
		val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
		RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
			obj, key, allocator.realmObjectTransport_KV5Rrko(managedReference)
		)
		// The transport sits in allocator memory, so the allocator is freed only after the setter
		// has used it.
		allocator.free()
	}
}
