/*
 * Hands a prepared native value directly to setValueTransportByKey for one AppPrefs property,
 * selected by its numeric key, and returns Unit.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppPrefsValueSetter305(
	private val obj: RealmObjectReference<AppPrefs>,
	private val key: Long,
) : (RealmValue) -> kotlin.Unit {
	override fun invoke(
		realmValue: RealmValue,
	): kotlin.Unit {
		RealmObjectHelper.setValueTransportByKey(
			obj,
			PropertyKey(key),
			realmValue,
		)
		return Unit
	}
}
