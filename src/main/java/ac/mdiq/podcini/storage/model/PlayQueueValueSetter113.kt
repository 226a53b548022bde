/*
 * Writes one already converted RealmValue straight into the PlayQueue property named by key, with
 * no copying or conversion of its own, so the caller must supply a value that fits that property.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class PlayQueueValueSetter113(
        private val obj: RealmObjectReference<PlayQueue>,
        private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
