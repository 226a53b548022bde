/*
 * Writes a dictionary property of an AppPrefs object. invoke fetches the native dictionary stored
 * under `$key` on `$obj`, removes all its entries and then copies every String-keyed entry of
 * `$value` into it, passing `$updatePolicy` and `$cache` along to the copy.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class AppPrefsMapSetter172(
    private val `$obj`: RealmObjectReference<AppPrefs>,
    private val `$key`: Long,
    private val `$value`: RealmAny?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        // Replace the stored dictionary with the entries of the new value
        val dstDictionaryPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, `$key`)
        // Clearing first means keys missing from the new value disappear: an old {a: 1, b: 2} with
        // a new {a: 3} ends as {a: 3}, not {a: 3, b: 2}.
        RealmInterop.realm_dictionary_clear(dstDictionaryPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            mediator = `$obj`.mediator,
            owner = `$obj`.owner,
            nativePointer = dstDictionaryPtr,
            issueDeleteOnRemoval = false,
            skipDuplicateCheck = false
        )
        // A null `$value` makes the !! throw a NullPointerException here, after the clear has
        // already run.
        operator.putAll(
            from = `$value`!!.asDictionary(),
            updatePolicy = `$updatePolicy`,
            cache = `$cache`
        )
    }
}
