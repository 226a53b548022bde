/*
 * Writes an already-encoded native value into the Episode property that columnKey identifies, with
 * no conversion or copying.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class EpisodeRealmValueTransport(
        private val obj: RealmObjectReference<Episode>,
        private val columnKey: Long
): Function1<RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue) {
        // columnKey becomes the property key; realmValue must already match that property's type.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(columnKey), realmValue)
    }
}
