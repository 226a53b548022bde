/*
 * Writes an already converted native value into one property of a managed object, chosen by the
 * key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t
import io.github.zentelin.krdb.types.BaseRealmObject

public class SyncPrefsValueSetter25(
    private val objRef: RealmObjectReference<BaseRealmObject>,
    private val key: Long
) : (RealmValue) -> Unit {

    public override operator fun invoke(value: RealmValue) {
        // Unwraps the boxed RealmValue and delegates, so both entry points perform the same write.
        invoke_g0SX6DQ(realmValue = value.unbox_impl())
    }

    /**
     * Takes the raw value directly and skips any boxing.
     */
    public fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(objRef, key, realmValue)
    }
}
