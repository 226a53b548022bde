/*
 * Writes an already-converted native RealmValue into one field of a managed object, chosen by
 * column key, each time it is invoked as a callback.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueSetValueTransport81(private val obj: RealmObjectReference<*>, private val key: Long): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
