package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes the already converted transport value into the property under [key].
class PAFeedSetValue33(
	private val obj: RealmObjectReference<*>,
	private val key: Long,
) : (RealmValue) -> Unit {
	override fun invoke(realmValue: RealmValue) {
		// Nothing is converted here, so the caller must supply a transport that matches the
		// property's type under key.
		RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue)
	}
}
