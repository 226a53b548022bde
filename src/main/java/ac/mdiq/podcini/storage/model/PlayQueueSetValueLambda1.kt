/*
 * A function object bound to one managed PlayQueue and one property key; invoking it writes an
 * already built RealmValue into that property without converting it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PlayQueueSetValueLambda1(
  private val obj: RealmObjectReference<PlayQueue>,
  private val key: Long
) : (RealmValue) -> Unit {
  override operator fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
