/*
 * Performs the same direct RealmValue write as QueueEntryRealmPlainValueSetter. A non-RealmValue
 * argument to the untyped invoke throws ClassCastException before anything is written.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class QueueEntryRealmValueSetter(val obj: RealmObjectReference<QueueEntry>, val key: Long) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        invoke(p1 as RealmValue)
    }

    fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj,key,
            realmValue)
    }
}
