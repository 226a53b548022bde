/*
 * Writes an already converted native value straight into one property of a stored record, chosen
 * by the key given at construction, with no copy or validity check here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class FeedSpecialSetValue157(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue): Unit {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
