/*
 * Writes an already converted native RealmValue into the property at key on obj. The value goes
 * straight to the library's key-based transport setter, with no unwrapping, import or
 * realm-version check in this class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class EpisodeSpecialSetter69(private val obj: RealmObjectReference<*>,
                                      private val key: Long): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
