/*
 * Overwrites a dictionary property of a stored AppPrefs record with the captured value's
 * dictionary. The native dictionary is obtained and cleared. A RealmAny map operator with String
 * keys then copies in all entries, using updatePolicy and the shared cache for object values.
 */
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

internal class AppPrefsSetValue32(
    private val obj: RealmObjectReference<AppPrefs>,
    private val key: PropertyKey,
    private val value: RealmAny?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // The clear runs first so that only the new entries remain; old keys not present in value
        // are dropped.
        val dictionaryPointer: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(obj.objectPointer, key).let { dictionaryPointer ->
                RealmInterop.realm_dictionary_clear(dictionaryPointer)
                dictionaryPointer
            }
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator,
                obj.owner,
                dictionaryPointer,
                false,
                false)
        // When value is null, !! throws NullPointerException after the dictionary has already been
        // emptied.
        operator.putAll(from = value!!.asDictionary(), updatePolicy = updatePolicy, cache = cache)
    }
}
