/*
 * Writes an already converted RealmValue straight into the field at a column key of a managed
 * object. It unboxes the value to the raw form the helper takes and does no conversion or checking
 * of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class `SubscriptionsPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$77`(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, realmValue.unbox_impl())
    }
}
