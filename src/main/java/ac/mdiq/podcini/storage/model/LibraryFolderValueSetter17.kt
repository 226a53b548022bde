/*
 * Stores a RealmValue that is already converted directly under the column key of the stored
 * object. It does no conversion, ownership check or copying of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class LibraryFolderValueSetter17(obj: RealmObjectReference<*>, key: Long) : (RealmValue) -> Unit {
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
