/*
 * Stores a ready-made native RealmValue into the keyed property of the captured managed object,
 * passing it directly to RealmObjectHelper.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class TransportValueSetter41(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey
) : (RealmValue) -> Unit {

    /**
     * Nothing is converted here; whatever value is given is written as it is at the key.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
