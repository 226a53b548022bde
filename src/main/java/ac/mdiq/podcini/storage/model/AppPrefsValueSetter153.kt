/*
 * Stores a RealmValue into one column of a managed object: invoke unwraps it and hands the raw
 * transport to the helper's key setter.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppPrefsValueSetter153(
    private val obj: RealmObjectReference,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(
            obj, key, realmValue.unbox_impl()
        )
    }
}
