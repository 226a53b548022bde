/*
 * Puts a ready RealmValue directly into the property at key of the owning object, without copying
 * it or checking its ownership or version.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class LibraryFolderValueSetter2(private val obj: RealmObjectReference<*>, private val key: Long): (RealmValue) -> Unit {

  override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
