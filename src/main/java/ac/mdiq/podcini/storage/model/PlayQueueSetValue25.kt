// The setters below use the database library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a RealmValue transport that the caller has already built straight into the property at
 * key on obj. There is no import or conversion step, and nothing is freed here.
 */
class PlayQueueSetValue25(private val obj: RealmObjectReference<*>, private val key: Long): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
