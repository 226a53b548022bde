/*
 * Passes a value already converted to RealmValue transport form directly to the setter for the
 * keyed property, so this path involves no object copying or owner check.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

class `PlayQueue$special$$inlined$setValue$io_github_zentelin_krdb_library$145`(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(
        obj,
        PropertyKey(key),
        realmValue
    )
}
