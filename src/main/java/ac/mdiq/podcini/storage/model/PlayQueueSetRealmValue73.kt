/*
 * Writes a RealmValue that is already in transport form straight into the property of obj named by
 * key; invoke adds nothing beyond forwarding it to setValueTransportByKey.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class PlayQueueSetRealmValue73(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj, key, realmValue
        )
    }
}
