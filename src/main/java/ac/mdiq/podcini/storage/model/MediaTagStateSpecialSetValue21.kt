/*
 * Builds a setter closure that writes an already prepared native RealmValue straight into the
 * property with the given key of obj, with no conversion, validity check or object import of its
 * own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

internal fun MediaTagStateSpecialSetValue21(obj: RealmObjectReference<out BaseRealmObject>, key: Long): (RealmValue) -> Unit = { realmValue ->
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
}
