/*
 * Writes an already converted RealmValue straight into one property of a managed object, found by
 * its numeric key. Nothing is copied or checked here, so the caller must pass a value that fits
 * that property.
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
class `LibraryLocation$special$$inlined$setValue$io_github_zentelin_krdb_library$25`(
    private val obj: RealmObjectReference<*>,
    private val key: Long
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
