/*
 * Writes a RealmValue, unchanged, into one property of a stored object, picked by the key stored
 * at construction. Nothing is converted, imported or allocated here, so the value must already be
 * in transport form when invoke is called.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class EpisodeSpecialSetValue61(obj: RealmObjectReference<*>, key: Long) : (RealmValue) -> kotlin.Unit {
  private val obj: RealmObjectReference<*>

  private val key: Long

  init {
    this.obj = obj
    this.key = key
  }

  public override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
