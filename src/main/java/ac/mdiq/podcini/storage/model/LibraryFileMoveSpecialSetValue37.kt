/*
 * Stores a value that is already converted into one property by column key. invoke unwraps the
 * RealmValue to its raw realm_value_t and forwards it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class LibraryFileMoveSpecialSetValue37(private val obj: RealmObjectReference, private val key: Long): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        setRawValue(realmValue.`unbox-impl`())
    }

    /**
     * Callers that already hold a raw realm_value_t can call this directly and skip the unwrap.
     */
    public fun setRawValue(realmValue: realm_value_t) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, realmValue)
    }
}
