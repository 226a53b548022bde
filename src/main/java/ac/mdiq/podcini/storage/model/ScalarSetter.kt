/*
 * Writes an already converted RealmValue into one property of a managed Image, selected by key,
 * handing the whole job to RealmObjectHelper.setValueTransportByKey and returning nothing.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class ScalarSetter(
    private val obj: RealmObjectReference<Image>,
    private val key: PropertyKey,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue): Unit {
        return RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
