/*
 * The final step for plain values: the RealmValue arrives ready-made and is forwarded unchanged,
 * with obj and the key, to the helper.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes an already converted value transport to the property key.
public class SleepPrefsValueSetter21(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
) : Function1<RealmValue, Unit> {
  override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
