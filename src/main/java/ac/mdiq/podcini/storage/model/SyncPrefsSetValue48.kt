/*
 * Replaces a dictionary property of a SyncPrefs object with the entries of a RealmAny captured at
 * construction. invoke has the native layer set the property to a dictionary and clears it. It
 * then copies every entry in through a String-keyed map operator that applies updatePolicy and
 * cache.
 */
@file:Suppress("invisible_member", "invisible_reference")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class SyncPrefsSetValue48(
    private val obj: RealmObjectReference<SyncPrefs>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    @Suppress("invisible_member", "invisible_reference", "ConflictingExtensionProperty", "invocation_reflection_without_kotlin_reflect")
    override fun invoke(realmValue: RealmAny) {
        // Replace the stored dictionary with the entries of the captured value
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first means keys missing from the new value are dropped rather than kept from
        // the old contents.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // value must be a non-null RealmAny holding a dictionary or the cast throws; the argument
        // realmValue itself is never read.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
