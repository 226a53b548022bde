/*
 * Passes an already-built native value transport directly to the object helper, storing it under
 * one numeric property key of a managed object without any conversion or import step.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a raw value transport to the property under [key].
 */
internal class DownloadResultSetValue21(private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue) -> Unit {
    override fun invoke(value: RealmValue): Unit {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), value)
    }
}
