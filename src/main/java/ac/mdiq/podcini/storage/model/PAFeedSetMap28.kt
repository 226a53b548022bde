/*
 * Rewrites a dictionary property of the object behind obj when called with a RealmAny: it fetches
 * the native dictionary for key, clears it, then copies in every entry of value through a
 * String-keyed operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under [key] with the entries of the RealmAny dictionary in [value].
class PAFeedSetMap28(
	private val obj: RealmObjectReference<*>,
	private val key: Long,
	private val value: Any,
	private val updatePolicy: UpdatePolicy,
	private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
	override fun invoke(realmValue: RealmAny) {
		val nativePointer: NativePointer<RealmMapT> =
			RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
		// Clearing makes this a full replacement, because putAll on its own would keep old keys
		// that value lacks.
		RealmInterop.realm_dictionary_clear(nativePointer)
		val operator: RealmAnyMapOperator<String> =
			realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
		// An empty source leaves the dictionary empty, and a value that is not a RealmAny fails
		// the cast.
		operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
	}
}
