/*
 * Callback that hands an already converted RealmValue to RealmObjectHelper.setValueTransportByKey,
 * writing it into the property of the referenced object identified by the key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppPrefsSetValue237(
    private val objRef: RealmObjectReference<*>,
    private val key: PropertyKey
) : Function1<RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(objRef, key, realmValue)
    }
}
