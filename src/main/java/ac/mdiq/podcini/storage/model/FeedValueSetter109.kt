/*
 * Sets one property of the stored object by key, passing the given RealmValue transport through
 * unchanged to RealmObjectHelper.setValueTransportByKey.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class FeedValueSetter109(private val `$obj`: RealmObjectReference<*>, private val `$key`: Long) : (RealmValue) -> Unit {
  public override fun invoke(p1: RealmValue): Unit =
      RealmObjectHelper.setValueTransportByKey(`$obj`, PropertyKey(`$key`), p1)
}
