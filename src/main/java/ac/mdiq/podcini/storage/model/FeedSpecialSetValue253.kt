/*
 * Holds one object reference and property key as a function. Each call hands its RealmValue
 * argument unchanged to RealmObjectHelper.setValueTransportByKey to store it in that property.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSpecialSetValue253(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
): Function1<RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
