/*
 * Writes one primitive property of an AppPrefs object: invoke unboxes the RealmValue to its raw
 * realm_value_t and passes it to the by-key setter for `$key` on `$obj`.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

public class AppPrefsPrimitiveSetter173(
    private val `$obj`: RealmObjectReference<AppPrefs>,
    private val `$key`: Long,
) : Function1<RealmValue, Unit> {
    public override fun invoke(p1: RealmValue) {
        invoke_g0SX6DQ(p1.unbox_impl())
    }

    public fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(`$obj`, `$key`, realmValue)
    }
}
