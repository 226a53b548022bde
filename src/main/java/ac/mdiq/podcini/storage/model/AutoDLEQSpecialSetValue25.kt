/*
 * Writes a value that the caller has already converted into a native transport straight to the
 * property named by key. It does no import and no owner check, and it frees no memory, so the
 * transport's memory is the caller's to release.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes an already converted value transport under [key].
class AutoDLEQSpecialSetValue25(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : Function1<RealmValue, Unit> {

    override fun invoke(value: RealmValue) { RealmObjectHelper.setValueTransportByKey(this.obj, PropertyKey(this.key), value) }
}
