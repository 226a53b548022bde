/*
 * Wraps one property write as a function: the target object and property key are fixed at
 * construction, and each invoke hands the given RealmValue to
 * RealmObjectHelper.setValueTransportByKey for that key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class SetValueAction1(obj: RealmObjectReference<*>, key: Long) : Function1<RealmValue, Unit> {
    private val obj: RealmObjectReference<*>

    private val key: Long

    init {
        this.obj = obj
        this.key = key
    }

    /**
     * The value is written exactly as given, with no conversion or validity check in this class.
     */
    override fun invoke(p: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), p)
    }
}
