/*
 * Replaces every entry of one string-keyed dictionary property on a managed AppPrefs object with
 * the entries of the captured value. invoke gets a dictionary handle for the property, empties it,
 * and then writes the new entries through a map operator; it returns nothing.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsMapSetter300(
	private val obj: RealmObjectReference<AppPrefs>,
	private val key: Long,
	private val value: kotlin.Any,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>,
) : (io.github.zentelin.krdb.types.RealmAny) -> kotlin.Unit {
	override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny,
	): kotlin.Unit {
		val dictRef =
			RealmInterop.realm_set_dictionary(
				obj.`objectPointer`,
				PropertyKey(key),
			)
		// Without this clear, putAll would keep old keys: a stored {x:1} with value {y:2} would
		// become {x:1, y:2}. With the clear, the result is just {y:2}.
		RealmInterop.realm_dictionary_clear(dictRef)
		val operator: RealmAnyMapOperator<String> =
			realmAnyMapOperator(
				obj.`mediator`,
				obj.`owner`,
				dictRef,
				false,
				false,
			)
		operator.`putAll`(
			(value as RealmAny).`asDictionary`(),
			updatePolicy,
			cache,
		)
		return Unit
	}
}
