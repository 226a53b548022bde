/*
 * Writes an already converted transport value straight into the property with the given key of a
 * managed object.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSpecialSetValue237(
        private val obj: RealmObjectReference,
        private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, value)
    }
}
