/*
 * Writes an already converted RealmValue into one property of a managed object. It hands the value
 * to RealmObjectHelper.setValueTransportByKey along with the captured key wrapped as a
 * PropertyKey, and does no conversion of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$33`(obj: RealmObjectReference<*>, val key: Long) : Function1<RealmValue, Unit> {
    
    val obj: RealmObjectReference<*> = obj
    
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
