/*
 * Replaces the contents of one list property of a managed AppPrefs with the elements of the
 * captured value, which must be a RealmAny list. The list at the column key is fetched, emptied,
 * then refilled from index 0 through a RealmAny list operator that gets the update policy and
 * cache. The result of insertAll is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$123`(

    private val obj: RealmObjectReference<AppPrefs>,

    private val key: Long,

    private val value: Any?,

    private val updatePolicy: UpdatePolicy,

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

) : Function1<RealmAny, Any?> {

    @Suppress("NAME_SHADOWING")

    override operator fun invoke(realmValue: RealmAny): Any? {

        val realmListPointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)

        // Clearing first makes insertAll at index 0 leave exactly the new elements: an old list
        // [a, b, c] and a new [x, y] end as [x, y].
        RealmInterop.realm_list_clear(realmListPointer)

        val operator: RealmAnyListOperator = realmAnyListOperator(obj.mediator, obj.owner,

            realmListPointer, false, false)

        return operator.insertAll(0, (value as RealmAny).asList(),

            updatePolicy, cache)
    }

}
