/*
 * Passes a prepared native value directly to the helper, which stores it in the property with the
 * given key of the target object.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class AppPrefsSpecialSetValue81(
    private val obj: RealmObjectReference,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // The boxed form is unwrapped and sent through the single write method below.
        invoke_g0SX6DQ(realmValue.unbox_impl())
    }

    fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue)
    }
}
