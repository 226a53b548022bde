// setValueTransportByKey is internal to krdb
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

/**
 * Writes an already built native value straight into the property at key of obj, with no
 * conversion, import or check in this class.
 */
class SetRawValue5(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long,
) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // Nothing is allocated or freed here; realmValue must stay valid until this call returns.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
