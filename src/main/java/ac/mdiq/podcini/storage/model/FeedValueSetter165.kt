/*
 * Passes a ready RealmValue straight to the by-key setter for column $key of $obj; any conversion
 * to the native form must already have been done.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

public class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$165`(
    public val `$obj`: RealmObjectReference<*>,
    public val `$key`: Long
) : Function1<RealmValue, Unit> {
  public override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(`$obj`, `$key`, realmValue)
  }
}
