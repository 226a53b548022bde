/*
 * A function object that hands a ready RealmValue to RealmObjectHelper, which stores it in the
 * property of obj identified by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class `AppAttribs$special$$inlined$setValue$io_github_zentelin_krdb_library$13`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
) : (RealmValue) -> Unit {
    /**
     * No conversion happens here; realmValue must already match the property's type.
     */
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
