/*
 * Holds a target object and raw property key; each invoke writes the given transport value into
 * that property through the object helper, adding no conversion, copying or checks of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class MediaTagStateSetValue33 : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }

    constructor(obj: RealmObjectReference<*>, key: Long) {
        this.obj = obj
        this.key = key
    }

    internal val obj: RealmObjectReference<*>
    internal val key: Long
}
