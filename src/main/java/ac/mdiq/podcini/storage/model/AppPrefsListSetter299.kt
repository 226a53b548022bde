/*
 * Replaces the contents of one list property on a managed AppPrefs object with the list held in
 * the captured value, then returns what insertAll returns. The elements come from value, cast to
 * RealmAny, and not from the argument given to invoke.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsListSetter299(
	private val obj: RealmObjectReference<AppPrefs>,
	private val key: Long,
	private val value: kotlin.Any,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : (io.github.zentelin.krdb.types.RealmAny) -> kotlin.Any? {
	override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny,
	): kotlin.Any? {
		val listRef =
			RealmInterop.realm_set_list(
				obj.`objectPointer`,
				PropertyKey(key),
			)
		// The clear makes the insert a replacement rather than an append: a stored [a, b] with
		// value [c] ends as [c].
		RealmInterop.realm_list_clear(listRef)
		val operator =
			realmAnyListOperator(
				obj.`mediator`,
				obj.`owner`,
				listRef,
				false,
				false,
			)
		val result =
			operator.`insertAll`(
				0,
				(value as RealmAny).`asList`(),
				updatePolicy,
				cache,
			)
		return result
	}
}
