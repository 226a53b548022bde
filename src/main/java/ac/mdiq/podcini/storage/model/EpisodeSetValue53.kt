// Relies on the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Setter callback for a plain value property, chosen by its numeric key. Its value arrives already
 * in transport form, so no update policy or cache is needed.
 */
internal class EpisodeSetValue53(
    private val obj: RealmObjectReference,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // Writes the transported value directly to the property at key on the referenced object.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
