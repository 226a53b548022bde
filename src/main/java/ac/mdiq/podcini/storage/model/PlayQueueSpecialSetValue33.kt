/*
 * Passes a RealmValue unchanged to setValueTransportByKey for the bound object and key. Any
 * conversion or object import must already have happened before invoke.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueSpecialSetValue33(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: PropertyKey,
) : (RealmValue) -> Unit {
    override operator fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            `$obj`,
            `$key`,
            realmValue
        )
    }
}
