/*
 * Writes an already converted native RealmValue straight into a Volume's column by key, with no
 * type checking or object copying in this class.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class VolumeRawValueSetter(
    private val obj: RealmObjectReference<Volume>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
