/*
 * Supplies a callback that writes a ready native value transport straight into the property found
 * by key. The file-level suppression allows calls into internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes an already converted value transport to the property under [key].
class EpisodeSetRealmValue33(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    override operator fun invoke(realmValue: RealmValue) {
        // No conversion or checks happen here, so the caller must supply the final transport.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
