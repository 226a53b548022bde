/*
 * Writes a RealmValue that has already been converted straight into the property named by key,
 * with no import or owner check. It frees no memory, so the caller keeps ownership of the
 * transport.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes an already converted value transport under [key].
class AutoDLEQSpecialSetValue29(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : Function1<RealmValue, Unit> {

    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(this.obj, PropertyKey(this.key), value)
    }
}
