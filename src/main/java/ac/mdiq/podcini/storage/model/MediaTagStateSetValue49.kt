/*
 * Writes a ready-made RealmValue transport into the property of a managed MediaTagState that is
 * selected by the captured column key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class MediaTagStateSetValue49 (private val `$reference`: RealmObjectReference<MediaTagState>, private val `$key`: Long) : Function1<RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue) {
        // The transport is passed on unchanged; invoke itself builds no transport and copies no
        // objects.
        RealmObjectHelper.setValueTransportByKey(`$reference`, PropertyKey(`$key`), realmValue)
    }
}
