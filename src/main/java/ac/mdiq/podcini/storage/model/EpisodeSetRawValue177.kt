/*
 * Writes an already-encoded RealmValue straight into the Episode property with the given numeric
 * key, with no conversion, copying or checks here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class EpisodeSetRawValue177(
    private val obj: RealmObjectReference<Episode>,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(it: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, it)
    }
}
