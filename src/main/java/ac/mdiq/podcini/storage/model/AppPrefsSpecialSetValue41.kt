/*
 * Forwards an already-converted native value to the setter for the bound object and key, without
 * any conversion or import.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppPrefsSpecialSetValue41(private val obj: RealmObjectReference, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
}
