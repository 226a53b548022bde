/*
 * Callable that writes an already-converted RealmValue into one ShareLog property, found by its
 * numeric key, on the object this instance holds.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class ShareLogSetValue1(private val obj: RealmObjectReference<ShareLog>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
}
