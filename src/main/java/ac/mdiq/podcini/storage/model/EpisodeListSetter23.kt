/*
 * Replaces the list under property key of obj with the list in value: invoke ignores its own
 * argument, opens and clears the native list, then inserts all elements and returns the result of
 * insertAll.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") class EpisodeListSetter23 (private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
	override fun invoke(realmValue: RealmAny): Any {
		val nativePointer: NativePointer<RealmListT> = RealmInterop.`realm_set_list_EoHwSGY`(obj.objectPointer, key)
		// Clearing first means the stored list ends up equal to value instead of growing by its
		// elements.
		RealmInterop.realm_list_clear(nativePointer)
		val listOperator: io.github.zentelin.krdb.internal.RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)
		// The list is empty after the clear, so 0 is the one index insertAll can start from.
		return listOperator.insertAll(0, ((value) as RealmAny).asList(), updatePolicy, cache)
	}
}
