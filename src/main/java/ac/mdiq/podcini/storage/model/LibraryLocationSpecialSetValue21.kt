/*
 * Stores an already prepared RealmValue under one property key of a managed object, handing it
 * straight to RealmObjectHelper.setValueTransportByKey with no checks or conversion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class LibraryLocationSpecialSetValue21(private val obj: RealmObjectReference, private val key: Long): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
