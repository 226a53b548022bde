/*
 * Stores an already built native transport value into obj's property at key, wrapping the raw Long
 * in PropertyKey before handing it unchanged to setValueTransportByKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class SyncPrefsSetter17(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    public override fun invoke(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
}
