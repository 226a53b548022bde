/*
 * Writes an already encoded value into one property of a managed Episode, found by its column key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

class EpisodeSpecialSetValue149(
    @JvmField val `$obj`: RealmObjectReference<Episode>,
    @JvmField val `$key`: Long
) : Function1<RealmValue, Unit> {
  @Suppress("INVISIBLE_MEMBER")
  public operator fun invoke(realmValue: realm_value_t) {
    RealmObjectHelper.setValueTransportByKey_n3U4PIw(`$obj`, `$key`, realmValue)
  }

  /**
   * The Function1 entry point unwraps the RealmValue into its raw realm_value_t and hands it to
   * the overload above, which passes it to RealmObjectHelper unchanged.
   */
  public override fun invoke(realmValue: RealmValue) {
    val `value`: realm_value_t = realmValue.unbox_impl()
    return invoke(`value`)
  }
}
