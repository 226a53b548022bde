/*
 * Writes a link to another object into property key of obj, taking the target from the RealmAny
 * argument: the target is first made managed in obj's realm, then its reference goes through a
 * short-lived native allocator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") class EpisodeRealmObjectSetter222 (private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
	override fun invoke(realmValue: RealmAny) {
		val realmObject: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
		// Runs before owner and mediator are read, so an invalid obj fails before any copy is
		// made.
		obj.checkValid()
		val mediator = obj.mediator
		val owner = obj.owner
		// Unmanaged objects are copied into the realm; managed ones must belong to the same realm version
		var managed: BaseRealmObject? = realmObject
		if (managed != null) {
			val existingReference = managed.realmObjectReference
			if (existingReference != null) {
				if (existingReference.owner != owner) {
					throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
				}
			} else {
				managed = copyToRealm(mediator, owner.asValidLiveRealmReference(), managed, updatePolicy, cache)
			}
		}
		// If realmValue holds no object, managed stays null and a null reference is passed to the
		// transport, so the property is set to null.
		val managedReference = managed?.realmObjectReference
		val allocator = JvmMemTrackingAllocator()
		RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, allocator.realmObjectTransport_KV5Rrko(managedReference as RealmObjectInterop?))
		// Freed only after setValueTransportByKey_n3U4PIw returns, because the transport built
		// from this allocator is used by that call.
		allocator.free()
	}
}
