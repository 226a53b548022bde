/*
 * Passes a prepared RealmValue to the library helper that sets the property with the given key on
 * the referenced object, and the suppression permits calling that non-public helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class PAFeedValueSetter61(private val `obj`: RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>, private val key: PropertyKey): kotlin.Function1<RealmValue, Unit> {
  override fun invoke(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(`obj`, key, realmValue)
  }
}
