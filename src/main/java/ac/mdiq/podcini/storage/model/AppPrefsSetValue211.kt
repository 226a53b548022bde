/*
 * Overwrites the list in the `$key` column of an AppPrefs object with the elements of the captured
 * `$value`. It ignores realmValue. The list is set on the object and cleared natively, then the
 * whole new content is inserted from index 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("PropertyName")
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$211`(private val `$obj`: RealmObjectReference<AppPrefs>,
                             private val `$key`: Long,
                             private val `$value`: Any?,
                             private val `$updatePolicy`: UpdatePolicy,
                             private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>): Function1<RealmAny, Any> {
    override fun invoke(realmValue: RealmAny): Any {
        val collectionPointer = RealmInterop.realm_set_list(this.`$obj`.`objectPointer`, PropertyKey(this.`$key`))
        RealmInterop.realm_list_clear(collectionPointer)
        // This throws unless `$value` is a non-null RealmAny that holds a list, and by then the
        // old list is already cleared. The returned Any is the result of insertAll.
        return realmAnyListOperator(this.`$obj`.`mediator`, this.`$obj`.`owner`, collectionPointer, false, false).insertAll(0, (this.`$value` as RealmAny?)!!.asList() as Collection<RealmAny?>, this.`$updatePolicy`, `$cache`)
    }
}
