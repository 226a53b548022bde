/*
 * Writes an already converted RealmValue straight into the property at key of a managed AppAttribs
 * object, with no copying or type checks of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppAttribsValueSetter41(
    val obj: RealmObjectReference<AppAttribs>,
    val key: PropertyKey
) : Function1<RealmValue, Unit> {
    public override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
