/*
 * Writes an already converted RealmValue directly into obj's column at key through the library's
 * internal helper, which the suppression makes reachable; this code does no conversion, copying or
 * checking.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedValueSetter141(private val obj: RealmObjectReference, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
