/*
 * Writes a ready-made RealmValue straight into one property of a stored object, picked by a
 * numeric property key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSetValue197(
    private val obj: RealmObjectReference,
    private val key: Long
): (RealmValue) -> Unit {
    override fun invoke(p1: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), p1)
    }
}
