package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * Does the same as PlayQueueSetValueLambda1: bound to a PlayQueue object reference and a raw
 * property key, it writes the given RealmValue to that property as is.
 */
class PlayQueueSetValueLambda101(
  private val obj: RealmObjectReference<PlayQueue>,
  private val key: Long
) : (RealmValue) -> Unit {
  override operator fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
