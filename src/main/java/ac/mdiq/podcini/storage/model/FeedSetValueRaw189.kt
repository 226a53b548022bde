/*
 * Writes an already-built RealmValue directly into the property at key of a Feed, with no
 * conversion or checks.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSetValueRaw189(val obj: RealmObjectReference<Feed>, val key: Long) : (RealmValue) -> Unit {
    override fun invoke(p1: RealmValue) { RealmObjectHelper.setValueTransportByKey(obj, key, p1) }
}
