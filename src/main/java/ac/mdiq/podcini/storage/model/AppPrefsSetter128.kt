/*
 * Overwrites one String-keyed dictionary property of a managed AppPrefs with the entries of the
 * captured value, which must be a RealmAny dictionary. The native dictionary at the column key is
 * fetched and cleared, and a RealmAny map operator then puts every entry using the given update
 * policy and cache.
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

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$128`(

    private val obj: RealmObjectReference<AppPrefs>,

    private val key: Long,

    private val value: Any?,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

) : Function1<RealmAny, Unit> {

    @Suppress("NAME_SHADOWING")

    override operator fun invoke(realmValue: RealmAny) {

        val realmMapPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)

        // Because of this clear, keys missing from the new dictionary do not survive: an old {a:
        // 1, b: 2} with a new {b: 3} ends as {b: 3}.
        RealmInterop.realm_dictionary_clear(realmMapPointer)

        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator<String>(obj.mediator, obj.owner,

            realmMapPointer, false, false)

        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }

}
