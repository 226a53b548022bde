/*
 * Rewrites a list property of the object behind obj when called with a RealmAny: the native list
 * for key is fetched, emptied, then refilled from value in order.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the list stored under [key] with the elements of the RealmAny list in [value].
class PAFeedSetList35(
	private val obj: RealmObjectReference<*>,
	private val key: Long,
	private val value: Any,
	private val updatePolicy: UpdatePolicy,
	private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Any {
	override fun invoke(realmValue: RealmAny): Any {
		val nativePointer: NativePointer<RealmListT> =
			RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
		// Clearing makes this a full replacement; because insertion starts at index 0, old
		// elements would otherwise follow the new ones.
		RealmInterop.realm_list_clear(nativePointer)
		val operator: RealmAnyListOperator =
			realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
		// An empty source leaves the list empty, and a value that is not a RealmAny fails the
		// cast.
		return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
	}
}
