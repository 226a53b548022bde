/*
 * Stores a native value as given into the property at the captured key of the owning object, with
 * no conversion or validation here.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

public class LibraryLocationSetValue41(
    private val obj: RealmObjectReference,
    private val key: Long,
) : Function1<RealmValue, Unit> {
    public override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(obj, key, realmValue.unbox_impl())
    }
}
