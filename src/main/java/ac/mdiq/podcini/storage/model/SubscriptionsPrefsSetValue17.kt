/*
 * Writes an already converted RealmValue directly into the field at key on the referenced
 * SubscriptionsPrefs object, with no conversion or validity check of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class SubscriptionsPrefsSetValue17(
    private val obj: RealmObjectReference<SubscriptionsPrefs>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(p1: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, p1)
    }
}
