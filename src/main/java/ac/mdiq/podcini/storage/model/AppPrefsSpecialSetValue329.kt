/*
 * Writes one already-converted value into a single property of a managed object, found by its
 * property key, whenever it is invoked as a callback with that value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class AppPrefsSpecialSetValue329(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
