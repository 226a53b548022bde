/*
 * Captures a Realm object reference and a column key. Each invocation with a RealmValue writes
 * that value into the matching column of that object through
 * RealmObjectHelper.setValueTransportByKey, so the write can be passed along as a plain function.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.ColumnKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PAFeedSetValueLambda(private val obj: RealmObjectReference<*>, private val key: ColumnKey): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
