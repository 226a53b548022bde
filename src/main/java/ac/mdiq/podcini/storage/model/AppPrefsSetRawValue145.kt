/*
 * Writes an already-converted RealmValue straight into the property at key on obj through
 * RealmObjectHelper.setValueTransportByKey, with no type conversion, copying or owner check of its
 * own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class AppPrefsSetRawValue145 (
    @JvmField
    public val obj: RealmObjectReference<*>,
    @JvmField
    public val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(
        obj,
        PropertyKey(key),
        realmValue
    )
}
