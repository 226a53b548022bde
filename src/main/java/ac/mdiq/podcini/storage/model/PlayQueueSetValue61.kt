/*
 * Writes an already converted RealmValue straight into column key of a PlayQueue object, with no
 * copying or checks of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueSetValue61(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long
) : (RealmValue) -> Unit {

    public override fun invoke(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)

}
