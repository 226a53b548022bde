package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes a plain realm value to the property with the given key
class AppPrefsValueSetter97(private val obj: RealmObjectReference, private val key: Long): (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) {
        // The value arrives already converted and is written as given, with no copy or realm
        // check.
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
