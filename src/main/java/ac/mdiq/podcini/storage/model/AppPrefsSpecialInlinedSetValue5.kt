/*
 * Hands an encoded value unchanged to the property at the given column key of a managed AppPrefs
 * object, with no conversion or copying.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/** Writes a primitive value transport to the property. */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$5`(
    private val `$obj`: RealmObjectReference<ac.mdiq.podcini.storage.model.AppPrefs?>,
    private val key: Long
) : (RealmValue) -> kotlin.Unit {
    override operator fun invoke(realmValue: RealmValue) {
        // Nothing is validated in this function itself; the transport goes on as it arrived, with
        // only the key wrapped as a PropertyKey.
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(key), realmValue)
    }
}
