/*
 * Writes an already converted native value into property key of obj: invoke unwraps the RealmValue
 * and passes the raw realm_value_t to invoke_g0SX6DQ.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") class EpisodeRealmValueSetter221 (private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue) -> Unit {
	override fun invoke(realmValue: RealmValue) {
		val transport = (realmValue).unbox_impl()
		invoke_g0SX6DQ(transport)
	}

	/**
	 * Public, so a raw realm_value_t can be written without boxing it first.
	 */
	fun invoke_g0SX6DQ(realmValue: realm_value_t) {
		RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, realmValue)
	}
}
