/*
 * Replaces the contents of a dictionary property on a managed AppPrefs object with the dictionary
 * held in the captured value. It gets a native handle for the map at the column key, clears it,
 * and then puts every entry back through a String-keyed RealmAny map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/** Replaces the dictionary stored in the property with the dictionary held in [value]. */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$44`(
    private val `$obj`: RealmObjectReference<ac.mdiq.podcini.storage.model.AppPrefs?>,
    private val key: Long,
    private val value: kotlin.Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference<out BaseRealmObject?>?>
) : (RealmAny) -> kotlin.Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(key))
        // Cleared before the insert, so keys missing from the new dictionary do not survive from
        // the old one.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(`$obj`.mediator,
            `$obj`.owner, nativePointer, false, false)
        // value must be a RealmAny, otherwise a ClassCastException is thrown after the clear;
        // updatePolicy and cache go unchanged to putAll.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
