/*
 * Behaves exactly like LibraryFolderSetValueLambda1: a (RealmValue) -> Unit function object bound
 * to one target object and key, with Suppress permitting calls into the library's internal API.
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
internal class LibraryFolderSetValueLambda13(
    obj: RealmObjectReference<*>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    private val obj: RealmObjectReference<*>

    init {
        this.obj = obj
    }

    override fun invoke(realmValue: RealmValue) {
        val obj = obj
        val converter = realmValue
        // No conversion happens here, and realmValue is written to the property as given.
        RealmObjectHelper.setValueTransportByKey(obj, key, converter)
    }
}
