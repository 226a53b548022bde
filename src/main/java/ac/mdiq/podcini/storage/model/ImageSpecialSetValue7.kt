// Calls into the krdb library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Function object that replaces the list property of `$obj` addressed by `$key` with the items of
 * `$newValue`, handing `$updatePolicy` and `$cache` to insertAll.
 */
internal class ImageSpecialSetValue7(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val `$newValue`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
):  Function1<RealmAny, Any?> {
    /**
     * The items come from `$newValue`, captured at construction, not from realmValue. The cast
     * throws when `$newValue` is null or not a RealmAny. The result is what insertAll returns.
     */
    override fun invoke(realmValue: RealmAny): Any? {
            val newValuePointer = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
            // Clearing before inserting at index 0 leaves just the new items in their source
            // order: an old [x, y] and a new [a] end as [a].
            RealmInterop.realm_list_clear(newValuePointer)
            val valueOperator: RealmAnyListOperator =
                realmAnyListOperator(
                    `$obj`.mediator,
                    `$obj`.owner,
                    newValuePointer,
                    false,
                    false
                )
            return valueOperator.insertAll(
                0,
                (`$newValue` as RealmAny).asList(),
                `$updatePolicy`,
                `$cache`
        )
    }
}
