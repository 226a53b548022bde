/*
 * Writes an already converted native value straight into one column of a managed object, with no
 * type conversion or checking in this class.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class ChapterValueSetter13(private val obj: RealmObjectReference<*>, private val key: Long) :
    (RealmValue) -> Unit {
    /**
     * Unwraps the boxed value before delegating.
     */
    override fun invoke(p1: RealmValue) {
        invoke_g0SX6DQ(p1.unbox_impl())
    }
    fun invoke_g0SX6DQ(realmValue: (realm_value_t)) {
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(obj, key, realmValue)
    }
}
