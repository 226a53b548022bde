/*
 * Hands the given value transport directly to the setter for the property at key on obj.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.interop.RealmValue

class AppPrefsSpecialSetValue313(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<*>,
    private val key: Long
) : Function1<io.github.zentelin.krdb.internal.interop.RealmValue, Unit> {

    override fun invoke(realmValue: RealmValue) {
        // No copying or ownership check happens here; any validation is left to the setter.
        io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
