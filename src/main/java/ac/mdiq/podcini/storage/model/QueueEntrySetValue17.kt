/*
 * Writes an already converted native RealmValue into the QueueEntry property named by the stored
 * key, as a function object, with no copying, validity or owner checks of its own, unlike the
 * object-link setters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class `QueueEntry$special$$inlined$setValue$io_github_zentelin_krdb_library$17`(private val `$obj`: RealmObjectReference<QueueEntry>, 
                               private val `$key`: Long): (RealmValue) -> Unit {

    override fun invoke(value: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), value)
    }
}
