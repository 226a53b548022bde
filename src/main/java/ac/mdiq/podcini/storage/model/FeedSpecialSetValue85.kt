/*
 * Writes a raw RealmValue into one property of a Feed object by passing the held object reference
 * and key, wrapped as a PropertyKey, straight to RealmObjectHelper.setValueTransportByKey.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$85`(
        private val obj: RealmObjectReference<Feed>,
        private val key: Long
) : (RealmValue) -> Unit {
    /**
     * No validation or conversion happens here; the argument is stored as given.
     */
    override fun invoke(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(
            obj,
            PropertyKey(key),
            realmValue
    )
}
