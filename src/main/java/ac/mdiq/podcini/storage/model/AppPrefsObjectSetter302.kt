/*
 * Sets one object link property on a managed AppPrefs object from a RealmAny. An already managed
 * object must share the target's owner, while an unmanaged one is first copied in with the given
 * update policy and cache. Its reference is then written through native memory that is freed in a
 * finally block.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject

class AppPrefsObjectSetter302(
	private val obj: RealmObjectReference<AppPrefs>,
	private val key: Long,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : (io.github.zentelin.krdb.types.RealmAny) -> kotlin.Unit {
	override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny,
	): kotlin.Unit {
		// A null result here becomes a null managedReference below, so the link is written as
		// null.
		var linkedObj: BaseRealmObject? =
			(realmValue).`asRealmObject`(
				BaseRealmObject::class,
			)
		// The target must pass this check before its mediator and owner are used for the owner
		// comparison or the copy.
		obj.`checkValid`()
		val mediator = obj.`mediator`
		val owner = obj.`owner`
		if (linkedObj != null) {
			val alreadyManagedReference = linkedObj.`realmObjectReference`
			if (alreadyManagedReference != null) {
				// Objects owned by another realm reference cannot be linked as they are; they are
				// refused rather than copied.
				if (alreadyManagedReference.`owner` !=
						owner
				) {
					throw IllegalArgumentException(
						"Cannot import an outdated object. Use findLatest(object) to find an\n" +
							"up-to-date version of the object in the given context before importing\n" +
							"it.",
					)
				}
			} else {
				// Unmanaged objects are copied into the realm before they are linked
				linkedObj =
					copyToRealm(
						mediator,
						owner.`asValidLiveRealmReference`(),
						linkedObj,
						updatePolicy,
						cache,
					)
			}
		}
		val managedReference =
			linkedObj?.`let`({
				it.`realmObjectReference`
			})
		val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
		// The finally block frees the allocator's native memory even if setValueTransportByKey
		// throws.
		try {
			RealmObjectHelper.`setValueTransportByKey`(
				obj,
				PropertyKey(key),
				allocator.`realmObjectTransport`(managedReference),
			)
		} finally {
			allocator.`free`()
		}
	}
}
