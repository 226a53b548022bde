/*
 * Writes an already-encoded RealmValue directly into the AppPrefs property named by key, with no
 * conversion or copying.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class AppPrefsSetValue317(
    private val obj: RealmObjectReference<AppPrefs>,
    private val key: PropertyKey
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
