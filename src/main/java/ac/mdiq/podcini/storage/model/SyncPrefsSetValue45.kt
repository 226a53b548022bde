/*
 * Writes an already-encoded RealmValue directly into one property of a SyncPrefs object, with no
 * conversion of its own.
 */
@file:Suppress("invisible_member", "invisible_reference")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

/**
 * obj and key are fixed at construction, so each instance only ever writes that one property of
 * that one object.
 */
class SyncPrefsSetValue45(
    private val obj: RealmObjectReference<SyncPrefs>,
    private val key: Long
) : (RealmValue) -> Unit {
    @Suppress("invisible_member", "invisible_reference", "ConflictingExtensionProperty", "invocation_reflection_without_kotlin_reflect")
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
