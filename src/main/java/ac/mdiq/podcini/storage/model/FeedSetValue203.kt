/*
 * Replaces the contents of a list-typed property with the list held in the captured `$value`.
 * invoke ignores p1: it fetches the property's native list, clears it, wraps it in a RealmAny list
 * operator and inserts every element of `$value` from index 0 onward. Any objects that need
 * copying use the captured update policy and cache, and the result of insertAll is returned.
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

class FeedSetValue203
    : Function1<RealmAny, Any> {
    private val `$key`: Long

    private val `$value`: Any

    private val `$updatePolicy`: UpdatePolicy

    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
    public constructor(`$obj`: RealmObjectReference<*>, `$key`: Long, `$value`: Any, `$updatePolicy`: UpdatePolicy, `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : super() {
        this.`$obj` = `$obj`
        this.`$key` = `$key`
        this.`$value` = `$value`
        this.`$updatePolicy` = `$updatePolicy`
        this.`$cache` = `$cache`
    }

    override fun invoke(p1: RealmAny): Any {
        val objPointer = `$obj`.objectPointer
        val listPtr = RealmInterop.realm_set_list(objPointer, PropertyKey(`$key`))
        // Without this clear, the new elements would be inserted ahead of the old ones rather than
        // replacing them.
        RealmInterop.realm_list_clear(listPtr)
        val operator = realmAnyListOperator(`$obj`.mediator, `$obj`.owner, listPtr, false, false)
        // The cast throws ClassCastException if `$value` is not a RealmAny.
        return operator.insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
    }

    private val `$obj`: RealmObjectReference<*>

}
