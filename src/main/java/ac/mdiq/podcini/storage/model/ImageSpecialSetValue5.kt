// Calls into the krdb library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Function object that passes a ready RealmValue to RealmObjectHelper.setValueTransportByKey for
 * the property of `$obj` addressed by `$key`; it adds no conversion and no check of its own.
 */
internal class ImageSpecialSetValue5(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), realmValue)
    }
}
