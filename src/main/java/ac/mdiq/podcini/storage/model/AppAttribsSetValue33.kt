/*
 * Passes a ready RealmValue directly to the library's internal setter for the AppAttribs property
 * with the given key, skipping any ownership check or object copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppAttribsSetValue33  (obj: RealmObjectReference<AppAttribs>, key: Long): (RealmValue) -> Unit {
    private val obj = obj
    private val key = key

    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }


}
