/*
 * Writes one property of a managed PlayQueue from a RealmValue transport that the caller has
 * already built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes an already converted value transport to the property with the given key.
 */
class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$93`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long): Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // The key is only wrapped as a PropertyKey, and the value is written without any checks.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
