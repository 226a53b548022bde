/*
 * Writes a RealmValue that has already been converted straight into one property of a stored
 * object, found by key, with no conversion or copying of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class EpisodeSpecialSetValue81(private val obj: RealmObjectReference, private val key: PropertyKey) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) { RealmObjectHelper.setValueTransportByKey(obj, key, realmValue) }
}
