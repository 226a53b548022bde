/*
 * Writes a RealmValue transport that has already been built straight into one PlayQueue property,
 * found by the raw key wrapped as a PropertyKey, with no conversion or copying done here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$105`(private val obj: RealmObjectReference<PlayQueue>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
