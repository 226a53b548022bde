/*
 * Writes an already converted RealmValue into the ShareLog property chosen by key; invoke forwards
 * to setValue, which hands obj, key and the value to the object helper unchanged.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class ShareLogValueSetter5(
    private val obj: RealmObjectReference<ShareLog>,
    private val key: Long
) : (RealmValue) -> Unit {
  override fun invoke(value: RealmValue) {
    setValue(value)
  }

  private fun setValue(
      `value`: RealmValue,
  ) = RealmObjectHelper.setValueTransportByKey(obj, key, `value`)
}
