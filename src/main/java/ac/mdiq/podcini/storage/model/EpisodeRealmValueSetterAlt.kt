/*
 * Forwards a native value it receives to one property key of the captured managed object, setting
 * it in a single call.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class EpisodeRealmValueSetterAlt(
    private val obj: RealmObjectReference,
    private val key: Long,

) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
