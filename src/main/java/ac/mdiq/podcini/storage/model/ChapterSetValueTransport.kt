/*
 * Callback that writes an already converted RealmValue into one property of a managed object. The
 * raw key captured at construction is wrapped as a PropertyKey on each call.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes a converted transport value directly into the property
class ChapterSetValueTransport(private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue)->Unit {
    override fun invoke(realmValue: RealmValue) {
        setValueTransport(realmValue)
    }
    private fun setValueTransport(realmValue: RealmValue) {
        // The write goes by property key, so no lookup by property name happens here.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
