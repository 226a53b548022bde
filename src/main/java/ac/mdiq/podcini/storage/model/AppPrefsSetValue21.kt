/*
 * Passes a ready-made RealmValue through to RealmObjectHelper, which stores it under the property
 * key built from `$key` on the referenced AppPrefs object. No conversion or copying happens here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

@Suppress("PropertyName")
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$21`(private val `$obj`: RealmObjectReference<AppPrefs>, private val `$key`: Long): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(this.`$obj`, PropertyKey(this.`$key`), realmValue)
    }
}
