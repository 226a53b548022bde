/*
 * Writes an already converted RealmValue straight into the property at key of obj, and does no
 * checking, copying or allocating of its own.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.RealmObject

internal class AppPrefsSpecialSetValue225(private val obj: RealmObjectReference<RealmObject>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
