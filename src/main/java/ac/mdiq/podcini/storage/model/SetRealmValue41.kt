/*
 * Writes an already built RealmValue straight into the keyed property of a managed object. It adds
 * no conversion, copying or check of its own before handing the value to
 * RealmObjectHelper.setValueTransportByKey.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class SetRealmValue41(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj,key, realmValue)
    }
}
