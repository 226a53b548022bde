/*
 * Writes an already converted raw value directly into the managed object's property at the
 * captured key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class LibraryFileMoveSpecialInlinedSetValue45(private val `$obj`: RealmObjectReference, private val `$key`: Long) : (RealmValue) -> Unit {
    override fun invoke(p1: RealmValue) {
        // Unboxing hands the raw realm_value_t to the helper without any conversion.
        this.invoke_g0SX6DQ(p1.`unbox-impl`())
    }

    fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(this.`$obj`, this.`$key`, realmValue)
    }
}
