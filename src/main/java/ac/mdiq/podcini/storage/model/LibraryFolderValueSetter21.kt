/*
 * Writes a RealmValue that is already converted straight into the stored object's field at the
 * column key, with no conversion, validation of ownership, or import step.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class LibraryFolderValueSetter21(obj: RealmObjectReference<*>, key: Long) : (RealmValue) -> Unit {
    private val obj = obj
    private val key = key
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue
        )
    }
}
