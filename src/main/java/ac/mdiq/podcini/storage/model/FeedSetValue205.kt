/*
 * Writes an already converted RealmValue into one property of a managed object. The constructor
 * fixes the target reference and property key, and each invoke hands its argument straight to
 * RealmObjectHelper.setValueTransportByKey. The file-level suppression is what allows access to
 * the library's internal helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class FeedSetValue205
    : Function1<RealmValue, Unit> {
    // Raw numeric property key, wrapped in a new PropertyKey on every write.
    private val `$key`: Long
    public constructor(`$obj`: RealmObjectReference<*>, `$key`: Long) : super() {
        this.`$obj` = `$obj`
        this.`$key` = `$key`
    }

    override fun invoke(p1: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), p1)
    }

    private val `$obj`: RealmObjectReference<*>

}
