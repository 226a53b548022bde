/*
 * Stores a native value directly into a managed object's property: the RealmValue wrapper is
 * unboxed to realm_value_t and passed with the key to RealmObjectHelper.setValueTransportByKey,
 * with no conversion or checks here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class ShareLogSetValue21 (private val obj: RealmObjectReference<*>, private val key: Long
        ) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        setValueTransport(realmValue.unbox_impl())
    }
    private fun setValueTransport(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
