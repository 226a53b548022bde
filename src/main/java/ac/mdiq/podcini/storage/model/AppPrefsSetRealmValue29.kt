/*
 * Writes an already converted RealmValue straight into the property selected by key on the
 * referenced object, with no import, clearing or conversion of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

public class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$29` public constructor(
    private val objectReference: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
) : Function1<RealmValue, Unit> {
    public override fun invoke(realmValue: RealmValue) {
        // The value is passed through as given, and nothing is returned.
        RealmObjectHelper.setValueTransportByKey(objectReference, PropertyKey(key), realmValue)
    }
}
