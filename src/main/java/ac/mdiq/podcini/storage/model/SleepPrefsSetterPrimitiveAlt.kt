/*
 * Stores a prepared RealmValue transport into the SleepPrefs property named by key by handing it
 * directly to RealmObjectHelper.setValueTransportByKey. Any conversion must happen before invoke
 * is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class SleepPrefsSetterPrimitiveAlt(
    private val obj: RealmObjectReference<SleepPrefs>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
