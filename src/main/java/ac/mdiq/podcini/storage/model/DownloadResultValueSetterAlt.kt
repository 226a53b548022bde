/*
 * Sets one property of a managed DownloadResult from a RealmValue, passing the value unchanged to
 * RealmObjectHelper under the captured key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class DownloadResultValueSetterAlt(private val obj: RealmObjectReference<DownloadResult>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // The key is wrapped in a PropertyKey on each call, and nothing is converted or copied
        // before the write.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
