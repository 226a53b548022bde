/*
 * Stores a RealmValue transport directly in a PlayQueue property, using an internal library
 * helper. It does not take an update policy or a cache map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class PlayQueueSetRawValue2(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // realmValue is written exactly as passed in.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
