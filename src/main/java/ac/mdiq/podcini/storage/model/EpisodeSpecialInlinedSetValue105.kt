/*
 * Hands a RealmValue that is already in native form straight to the object helper, which stores it
 * under the property key of the managed Episode with no conversion or import step.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes an already converted [RealmValue] into the property.
 */
class EpisodeSpecialInlinedSetValue105(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
