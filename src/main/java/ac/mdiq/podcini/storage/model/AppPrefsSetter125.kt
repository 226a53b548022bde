/*
 * Writes a RealmValue that the caller has already built straight into one property of a managed
 * AppPrefs, addressed by column key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$125`(

    private val obj: RealmObjectReference<AppPrefs>,

    private val key: Long,

) : Function1<RealmValue, Unit> {

    @Suppress("NAME_SHADOWING")

    override operator fun invoke(realmValue: RealmValue) {

        // No conversion or allocation happens here; the value goes through unchanged.
        RealmObjectHelper.setValueTransportByKey(obj,

            key,

            (realmValue))
    }

}
