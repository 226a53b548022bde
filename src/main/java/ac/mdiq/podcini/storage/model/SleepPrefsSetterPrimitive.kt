/*
 * Writes an already converted RealmValue into the property of the referenced SleepPrefs object
 * identified by key. It passes the value straight to RealmObjectHelper.setValueTransportByKey and
 * does no type conversion of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class SleepPrefsSetterPrimitive(
    private val obj: RealmObjectReference<SleepPrefs>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
