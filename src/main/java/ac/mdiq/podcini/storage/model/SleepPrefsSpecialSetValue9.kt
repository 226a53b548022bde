/*
 * Writes an already converted RealmValue straight to one property of a managed SleepPrefs object,
 * passing the stored key and the given value to RealmObjectHelper with no list or dictionary
 * handling.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes a primitive transport value directly to the property key.
class `SleepPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$9`(
    private val obj: RealmObjectReference<SleepPrefs>,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
