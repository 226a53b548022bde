/*
 * Writes a RealmValue that has already been converted directly into one property of a managed
 * object, found by its numeric key. No copy or check happens here, so the caller must pass a value
 * suited to that property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Writes a [RealmValue] to a property of a managed [RealmObjectReference].
 */
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$29`(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
