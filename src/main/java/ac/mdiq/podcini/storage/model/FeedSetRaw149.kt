/*
 * Writes an already converted native RealmValue directly into the property identified by key on
 * the referenced object, with no conversion, copying or validity check of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$149`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
