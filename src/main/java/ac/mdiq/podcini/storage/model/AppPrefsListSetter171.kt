/*
 * Writes a list property of an AppPrefs object. invoke fetches the native list stored under `$key`
 * on `$obj`, empties it and inserts every element of `$value` starting at index 0, so afterwards
 * the property holds exactly the new elements in their given order.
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

public class AppPrefsListSetter171(
    private val `$obj`: RealmObjectReference<AppPrefs>,
    private val `$key`: Long,
    private val `$value`: RealmAny?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Any?> {
    public override fun invoke(realmValue: RealmAny): Any? {
        // Replace the stored list with the elements of the new value
        val dstListPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(`$obj`.objectPointer, `$key`)
        // Clearing first is what makes this a replacement: with an old list [a, b] and a new value
        // [x], inserting at index 0 without the clear would leave [x, a, b].
        RealmInterop.realm_list_clear(dstListPtr)
        val operator: RealmAnyListOperator = realmAnyListOperator(
            mediator = `$obj`.mediator,
            realm = `$obj`.owner,
            nativePointer = dstListPtr,
            issueDeleteOnRemoval = false,
            skipDuplicateCheck = false
        )
        // `$value` must be non-null here, since the !! throws a NullPointerException after the
        // list has already been cleared.
        return operator.insertAll(
            index = 0,
            elements = `$value`!!.asList(),
            updatePolicy = `$updatePolicy`,
            cache = `$cache`
        )
    }
}
