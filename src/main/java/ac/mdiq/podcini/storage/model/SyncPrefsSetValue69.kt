/*
 * Copies the given RealmValue straight into the keyed property of the target object, with no
 * validation, conversion or copying done here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class `SyncPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$69`(private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(p1: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, p1)
    }
}
