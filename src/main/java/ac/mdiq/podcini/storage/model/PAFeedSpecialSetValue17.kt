/*
 * Writes an already converted native RealmValue into the property with the captured key on the
 * captured object, doing no checks, copying or allocation itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `PAFeed$special$$inlined$setValue$io_github_zentelin_krdb_library$17`(obj: RealmObjectReference<*>, key: Long) : Function1<RealmValue, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long

    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            this.obj, PropertyKey(this.key),
            realmValue
        )
    }

    init {
        this.obj = obj
        this.key = key
    }
}
