/*
 * Writes a RealmValue that the caller has already converted straight into the property addressed
 * by `$key`, with no ownership check, copying or allocation of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$53`(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long
) : Function1<RealmValue, Unit> {
    override fun invoke(it: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), it)
    }
}
