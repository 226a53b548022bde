/*
 * Writes a RealmValue into the property identified by key on obj by handing both straight to
 * setValueTransportByKey. The caller supplies the value already in transport form, and nothing is
 * copied or checked here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$205`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
