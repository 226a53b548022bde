/*
 * Stores a ready native value straight into the property at a column key of a managed object.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class SyncPrefsValueSetter33(private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(p1: RealmValue) {
        // The wrapper is unboxed so the raw struct reaches the write call.
        this.invoke_g0SX6DQ(p1.unbox_impl())
    }

    fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue)
    }
}
