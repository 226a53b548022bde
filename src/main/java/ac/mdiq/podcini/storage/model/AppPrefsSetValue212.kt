/*
 * Overwrites the string-keyed dictionary in the `$key` column of an AppPrefs object with the map
 * carried by the captured `$value`. It ignores realmValue. Clearing before putAll means the result
 * holds exactly the new entries and no leftover keys.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("PropertyName")
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$212`(private val `$obj`: RealmObjectReference<AppPrefs>,
                             private val `$key`: Long,
                             private val `$value`: Any?,
                             private val `$updatePolicy`: UpdatePolicy,
                             private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val collectionPointer = RealmInterop.realm_set_dictionary(this.`$obj`.`objectPointer`, PropertyKey(this.`$key`))
        RealmInterop.realm_dictionary_clear(collectionPointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(this.`$obj`.`mediator`, this.`$obj`.`owner`, collectionPointer, false, false)
        // This throws unless `$value` is a non-null RealmAny that holds a dictionary, and by then
        // the map is already cleared. Values go in under `$updatePolicy`, and `$cache` is shared
        // for any objects.
        operator.putAll((this.`$value` as RealmAny?)!!.asDictionary() as Map<String, RealmAny?>, this.`$updatePolicy`, `$cache`)
    }
}
