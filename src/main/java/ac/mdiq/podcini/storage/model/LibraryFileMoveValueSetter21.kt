/*
 * Writes an already converted RealmValue straight into one property of a managed LibraryFileMove.
 * Unlike the object, list and map setters, it needs no object import, no copy cache and no
 * collection handling.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class LibraryFileMoveValueSetter21(
    private val obj: RealmObjectReference<LibraryFileMove>,
    private val key: PropertyKey,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
