/*
 * Writes a RealmValue straight into a PlayQueue property, with no conversion of the value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueValueSetter129(
    val obj: RealmObjectReference<PlayQueue>,
    val key: Long,
) : (RealmValue) -> Unit {
    /**
     * The stored Long key is wrapped as a PropertyKey on each call.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
